/*
 * Abstract listener through which a download reports progress and completion, with optional error
 * and state-change hooks.
 */
package com.zenlanor.elegant.download;

public abstract class DownloadCallback<T> {
	public abstract void onProgress(long current, long total, long delta, String key);
	public abstract void onComplete(T obj, String key);

	public void onError(int code, String msg) {}
	public void onStateChanged(int state, String key) {}
}
