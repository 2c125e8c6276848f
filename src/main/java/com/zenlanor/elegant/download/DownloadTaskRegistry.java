/*
 * Shared static map from encoded URL key to its DownloadTask, read through getTask, which returns
 * null for unknown keys.
 */
package com.zenlanor.elegant.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadTaskRegistry {
	/** 任务存储，在listener完成后，会从map中移除 */
	protected static Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	protected static DownloadTask getTask(String key) {
		return tasks.get(key);
	}
}
