/*
 * Abstract start and cancel contract for one request, implemented by HttpConnectionTask.
 */
package com.zenlanor.cma.clauncher.menu.net.http.request;

/**
 * 请求句柄
 */
public abstract class RequestHandle {
	public abstract void cancel();

	public abstract void start();
}
