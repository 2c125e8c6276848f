/*
 * Checked exception, created either empty or wrapping another throwable as its cause.
 */
package com.zenlanor.cma.clauncher.menu.network.exception;

public class HttpRequestException extends Exception {

	public HttpRequestException() {
		super();
	}

	public HttpRequestException(Throwable throwable) {
		super(throwable);
	}
}
