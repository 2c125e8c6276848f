package com.zenlanor.cma.network.http;

import org.apache.http.Header;

/**
 * Receives the outcome of an {@link HttpRequestClient} request: the status, headers and body as
 * text for any reply, or the error when no reply came.
 */
public abstract class TextResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, String body);

    public abstract void onFailure(Throwable error);
}
