package com.zenlanor.elegant.download;

import android.content.Intent;
import android.os.Handler;

import com.zenlanor.elegant.WallpaperRequestManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import u2bd.u2ca.u2bb.u2bb.u2bf_2;
import u2bd.u2ca.u2bb.u2bb.u2c6_2;
import u2bd.u2ca.u2bb.u2bb.u2ce;

/**
 * Static registry of downloads keyed by a value derived from the URL. The shared downloader and
 * its handler start on demand and are released when no task remains.
 */
public class DownloadManager extends DownloadTaskRegistry {

	private static final u2ce downloader = u2ce.ʽ();
	private static Handler handler;

	static u2c6_2 pendingBatch;

	/**
	 * Called after every removal. Setting handler to null lets the next ensureStarted attach a
	 * fresh one.
	 */
	static void releaseIfIdle() {
		if (tasks.size() == 0) {
			downloader.ʼ(handler);
			downloader.ʻ();
			handler = null;
		}
	}

	/**
	 * Does nothing while a handler exists. The downloader gets its 500 ms setting before the
	 * handler is attached.
	 */
	public static void ensureStarted() {
		if (handler == null) {
			handler = new TaskHandler();
			downloader.ʻ(500, TimeUnit.MILLISECONDS);
			downloader.ʻ(handler);
		}
	}

	static void failTask(u2bf_2 status) {
		// The listener is called before removal, so it can still look the task up.
		DownloadManager.getTask(status.ʻ).listener.onError(status.ʾ, status.ʻ);
		String key = status.ʻ;
		DownloadManager.tasks.remove(key);
		releaseIfIdle();
	}

	static void broadcastState(String key, int state) {
		Intent intent = new Intent("com.zenlanor.elegant.download");
		intent.putExtra("key", key);
		intent.putExtra("state", state);
		if (WallpaperRequestManager.getInstance().getAppContext() != null) {
			WallpaperRequestManager.getInstance().getAppContext().sendBroadcast(intent);
		}
	}

	static void completeTask(u2bf_2 status) {
		// The file is named by the key inside saveDir, not by the URL.
		File file = new File(DownloadManager.getTask(status.ʻ).saveDir, status.ʻ);
		DownloadManager.getTask(status.ʻ).listener.onComplete(file, status.ʻ);
		String key = status.ʻ;
		DownloadManager.tasks.remove(key);
		releaseIfIdle();
	}

	static void stopTask(u2bf_2 status) {
		DownloadManager.getTask(status.ʻ).listener.onStateChanged(status.ʾ, status.ʻ);
		String key = status.ʻ;
		DownloadManager.tasks.remove(key);
		releaseIfIdle();
	}

	static void updateProgress(u2bf_2 status) {
		// delta is how much the value passed as total grew since the last report. startDownload
		// resets the stored value to 0, so reports of 4096 then 10240 give deltas 4096 and 6144.
		long delta = status.ʼ - DownloadManager.getTask(status.ʻ).downloadedBytes;
		DownloadManager.getTask(status.ʻ).listener.onProgress(status.ʽ, status.ʼ, delta, status.ʻ);
		DownloadManager.getTask(status.ʻ).downloadedBytes = status.ʼ;
	}

	/**
	 * True only until the task is completed, failed or stopped.
	 */
	public static boolean isDownloading(String url) {
		String key = u2bd.u2ca.u2bb.u2bd.u2bb_2.ʻ(url);
		return DownloadManager.getTask(key) != null;
	}

	public static u2bd.u2ca.u2bb.u2bb.u2bd_2 startDownload(String itemType, String url, String dir, DownloadCallback listener) {
		String key = u2bd.u2ca.u2bb.u2bd.u2bb_2.ʻ(url);
		// A task already registered for this URL is reused with every field reset. Its earlier
		// listener gets no further callbacks.
		DownloadTask task = DownloadManager.getTask(key);
		if (task == null) {
			task = new DownloadTask();
		}

		task.itemType = itemType;
		task.status = -1;
		task.fileName = url;
		task.saveDir = dir;
		task.listener = listener;
		task.downloadedBytes = 0;
		DownloadManager.tasks.put(key, task);
		return downloader.ʻ(url, dir);
	}

	/**
	 * Leaves the registry alone; TaskHandler uses it to restart with the stored URL and directory.
	 */
	public static u2bd.u2ca.u2bb.u2bb.u2bd_2 findTask(String fileName, String saveDir) {
		return downloader.ʻ(fileName, saveDir);
	}
}
