/*
 * Sends requests by creating and starting a new HttpConnectionTask for each call, always as GET
 * with 15-second connect and read timeouts, and passes its callback through to the task.
 */
package com.zenlanor.cma.clauncher.menu.net.http.request;

import android.content.Context;

import com.zenlanor.cma.clauncher.menu.network.callback.HttpCallback;

import java.util.HashMap;

/**
 * HttpRequester, 主要是处理一个http请求
 * 
 */
public class HttpRequester extends HttpBase {
	/**
	 * 请求句柄
	 */
	private RequestHandle listener;
	/**
	 * http callback
	 */
	private HttpCallback handler;
	/**
	 * context
	 */
	private Context context;
	private int connectTimeout;
	private int readTimeout;

	private enum HttpMethod {
		GET, POST
	}

	public HttpRequester(Context context, HttpCallback handle) {
		this.handler = handle;
		this.context = context;
		this.connectTimeout = 15000;
		this.readTimeout = 15000;
	}

	public void send(String url, HashMap<String, String> params) {
		HttpRequest request = new HttpRequest(url, params);
		request.setConnectTimeout(connectTimeout);
		request.setReadTimeout(readTimeout);
		HttpMethod httpMethod = HttpMethod.GET;
		request.setMethod("GET");
		// Each send replaces the stored task, so cancel only reaches the most recent request.
		this.listener = new HttpConnectionTask(this.context, request,
				this.handler);
		listener.start();
	}

	public void cancel() {
		// Clears only this object's callback; the task keeps its own reference until its cancel
		// clears it.
		handler = null;
		listener.cancel();
	}

}
