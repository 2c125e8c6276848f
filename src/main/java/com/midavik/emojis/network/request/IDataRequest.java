package com.midavik.emojis.network.request;

/**
 * A common contract for paged requests: fetch from the server, start again at the first page, or
 * fetch the next page.
 */
interface IDataRequest {

    public void requestDataFromServer();

    public void onRefresh();

    public void onLoadMore();

}
