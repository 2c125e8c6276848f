package com.norvenor.live.wallpapers.network.download;

import java.io.File;

/**
 * Progress and result of one DownloadUtil download, called on the main thread.
 */
public interface DownloadListener {

    void onSuccess(File file);

    void onFailure(String message);

    /**
     * Percent done, 0 to 100.
     */
    void onProgress(int progress);
}
