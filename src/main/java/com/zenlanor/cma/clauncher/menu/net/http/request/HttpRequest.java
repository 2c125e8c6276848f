/*
 * Holds one request's URL, parameter map, method name and timeouts for HttpConnectionTask to read.
 * It also receives back the opened HttpURLConnection, which is later handed to the callbacks. The
 * method starts as null, and with it unset openStream opens nothing.
 */
package com.zenlanor.cma.clauncher.menu.net.http.request;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 请求类型
 */
public class HttpRequest {
	/**
	 * url地址
	 */
	private String url;
	/**
	 * 请求参数
	 */
	private HashMap<String, String> params;
	/**
	 * 请求方式 GET || POST
	 */
	private String method;
	/**
	 * 请求所用的连接
	 */
	private HttpURLConnection connection;
	/**
	 * 默认连接超时 为15s
	 */
	private int connectTimeout = 15 * 1000;
	/**
	 * Read timeout in milliseconds, 15 s by default like the connect timeout.
	 */
	private int readTimeout = 15 * 1000;

	public HttpRequest(String url, HashMap<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public String getMethod() {
		return method;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public String getUrl() {
		return url;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
