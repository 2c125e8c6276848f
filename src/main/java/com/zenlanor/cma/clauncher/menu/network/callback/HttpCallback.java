/*
 * Callback for an HTTP request: the response text on success, or the failure error.
 */
package com.zenlanor.cma.clauncher.menu.network.callback;

import java.net.HttpURLConnection;

public interface HttpCallback {

	public void onResponse(String response,
			final HttpURLConnection connection);

	public void onFailure(HttpURLConnection connection, final Throwable error);
}
