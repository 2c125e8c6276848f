/*
 * Static front end that starts URL downloads through one shared downloader and routes its status
 * reports back to per-task callbacks. startDownload encodes the URL into a key, stores a task in
 * the shared registry map, makes sure a TaskHandler is attached, and starts the download.
 * TaskHandler then calls updateProgress, completeTask, stopTask or failTask for each status. The
 * last three call the listener and then remove the task; when the map becomes empty, the handler
 * is detached and the downloader stopped, so the next start attaches a fresh handler.
 */
package com.zenlanor.elegant.download;

import android.content.Intent;
import android.os.Handler;

import com.zenlanor.elegant.WallpaperRequestManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import downloader.DownloadStatus;
import downloader.StatusBatch;
import downloader.Downloader;

public class DownloadManager extends DownloadTaskRegistry {

	private static final Downloader downloader = Downloader.getInstance();
	private static Handler handler;

	/**
	 * Set by TaskHandler to the batch it is currently walking through.
	 */
	static StatusBatch pendingBatch;

	/**
	 * Tears down only when no task remains; clearing handler lets ensureStarted create and attach
	 * a new one.
	 */
	static void releaseIfIdle() {
		if (tasks.size() == 0) {
			downloader.removeHandler(handler);
			downloader.stop();
			handler = null;
		}
	}

	/**
	 * Attaches the handler only once while it is non-null and asks the downloader for reports
	 * every 500 milliseconds.
	 */
	public static void ensureStarted() {
		if (handler == null) {
			handler = new TaskHandler();
			downloader.setReportInterval(500, TimeUnit.MILLISECONDS);
			downloader.addHandler(handler);
		}
	}

	/**
	 * The listener is called before the task is removed, because getTask returns null for the key
	 * afterwards.
	 */
	static void failTask(DownloadStatus status) {
		DownloadManager.getTask(status.key).listener.onError(status.state, status.key);
		String key = status.key;
		DownloadManager.tasks.remove(key);
		releaseIfIdle();
	}

	static void broadcastState(String key, int state) {
		Intent intent = new Intent("com.zenlanor.elegant.download");
		intent.putExtra("key", key);
		intent.putExtra("state", state);
		// With no app context the broadcast is silently skipped.
		if (WallpaperRequestManager.getInstance().getAppContext() != null) {
			WallpaperRequestManager.getInstance().getAppContext().sendBroadcast(intent);
		}
	}

	static void completeTask(DownloadStatus status) {
		// The downloader names the file by the key inside saveDir; a theme file is then kept as
		// "<key>.amr", the name that the theme screens and ThemeUtils look for.
		File file = new File(DownloadManager.getTask(status.key).saveDir, status.key);
		if ("theme".equals(DownloadManager.getTask(status.key).itemType)) {
			File theme = new File(file.getParentFile(), status.key + ".amr");
			if (file.renameTo(theme)) {
				file = theme;
			}
		}
		DownloadManager.getTask(status.key).listener.onComplete(file, status.key);
		String key = status.key;
		DownloadManager.tasks.remove(key);
		releaseIfIdle();
	}

	static void stopTask(DownloadStatus status) {
		DownloadManager.getTask(status.key).listener.onStateChanged(status.state, status.key);
		String key = status.key;
		DownloadManager.tasks.remove(key);
		releaseIfIdle();
	}

	static void updateProgress(DownloadStatus status) {
		// Delta is the growth since the last report; for example, 1000 bytes stored and 1500
		// reported gives 500. startDownload resets the stored count to 0, so the first delta is
		// everything downloaded so far.
		long delta = status.downloaded - DownloadManager.getTask(status.key).downloadedBytes;
		DownloadManager.getTask(status.key).listener.onProgress(status.total, status.downloaded, delta, status.key);
		DownloadManager.getTask(status.key).downloadedBytes = status.downloaded;
	}

	public static boolean isDownloading(String url) {
		String key = common.base.util.codec.FileNameEncoder.encode(url);
		return DownloadManager.getTask(key) != null;
	}

	public static downloader.DownloadHandle startDownload(String itemType, String url, String dir, DownloadCallback listener) {
		// Callers that start a download without ensureStarted (My themes resuming one) still get its
		// progress and completion reported.
		ensureStarted();
		String key = common.base.util.codec.FileNameEncoder.encode(url);
		// A task already stored under this key is reused and overwritten, so a second start for
		// the same URL replaces the earlier listener and state.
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
		return downloader.start(url, dir);
	}

	/**
	 * Issues start again with the stored URL and folder; TaskHandler uses this to restart a
	 * download after a retry delay.
	 */
	public static downloader.DownloadHandle findTask(String fileName, String saveDir) {
		return downloader.start(fileName, saveDir);
	}
}
