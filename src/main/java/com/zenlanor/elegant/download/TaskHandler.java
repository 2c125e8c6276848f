/*
 * Runs on the handler's thread for each report the downloader posts, whose message object carries
 * a batch of statuses. Each status is dispatched by its state: 2 reports progress, 4 hands over
 * the finished file, 401 and 405 schedule a restart, 404 stops the task, and any other code fails
 * it. For theme downloads, states 2 and 4 are broadcast only once, with the task's status field as
 * the guard; finishing also sends a separate theme broadcast.
 */
package com.zenlanor.elegant.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlanor.elegant.WallpaperRequestManager;

import downloader.DownloadStatus;
import downloader.StatusBatch;

final class TaskHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {
			// The cast fails with an exception, caught by the outer handler, if the message does
			// not carry a StatusBatch.
			DownloadManager.pendingBatch = (StatusBatch) msg.obj;

			for (final DownloadStatus task : DownloadManager.pendingBatch) {
				// Catching each status separately keeps one bad entry, such as a key with no task
				// that makes getTask return null, from dropping the rest of the batch.
				try {
				switch (task.state) {
					case 2: {
						// Running: announce the state once for themes, then report progress.
						final DownloadTask downloadItem = DownloadManager.getTask(task.key);
						if (WallpaperRequestManager.getInstance() != null
								&& TextUtils.equals(downloadItem.itemType, "theme")
								&& DownloadManager.getTask(task.key).status != 2) {
							DownloadManager.broadcastState(task.key, task.state);
							DownloadManager.getTask(task.key).status = 2;
						}
						DownloadManager.updateProgress(task);
					} break;
					case 4: {
						// Finished: announce the state once for themes, then hand over the file.
						if (WallpaperRequestManager.getInstance() != null
								&& TextUtils.equals(DownloadManager.getTask(task.key).itemType, "theme")
								&& DownloadManager.getTask(task.key).status != 4) {
							DownloadManager.broadcastState(task.key, task.state);
							DownloadManager.getTask(task.key).status = 4;
							if (WallpaperRequestManager.getInstance().getAppContext() != null) {
								WallpaperRequestManager.getInstance().getAppContext()
										.sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
							}
						}
						DownloadManager.completeTask(task);
					} break;
					case 401:
					case 405: {
						// Restart the same download after the delay given by the downloader.
						postDelayed(new Runnable() {
							public void run() {
								// The task may have been removed while the delay ran, so the
								// restart only happens if it is still registered.
								if (DownloadManager.getTask(task.key) != null) {
									DownloadManager.findTask(DownloadManager.getTask(task.key).fileName, DownloadManager
											.getTask(task.key).saveDir);
								}
							}
						}, task.retryDelay);
					} break;
					case 404:
						DownloadManager.stopTask(task);
						break;
					default:
						DownloadManager.failTask(task);
						break;
				}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
