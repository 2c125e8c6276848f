/*
 * Mutable record of one download: type, broadcast state, source URL, folder, callback and last
 * byte count.
 */
package com.zenlanor.elegant.download;

import java.io.File;

public class DownloadTask {
	public String itemType; // 前端类型
	public int status = -1;
	/** 存储基本信息 */
	protected String fileName;
	protected String saveDir;
	protected DownloadCallback<File> listener;
	protected long downloadedBytes;
}
