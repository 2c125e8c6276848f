package com.midavik.emojis.network.request;

/**
 * Request result callback.
 *
 * @param <T> the type of request data.
 */
public interface IRequestListener <T>{

    /**
     * pageIndex is the page requested, before the request advances its index.
     */
    public void onRequestSuccess(int pageIndex, T t);

    public void onRequestFailure(int pageIndex);

}
