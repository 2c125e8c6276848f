/*
 * Message-only error type that extends Throwable directly rather than Exception.
 */
package com.zenlanor.cma.clauncher.menu.network.exception;

public class HttpErrorMessage extends Throwable {
	public HttpErrorMessage(String message) {
		super(message);
	}
}
