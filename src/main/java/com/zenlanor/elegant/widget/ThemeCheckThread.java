package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.download.DownloadManager;

/**
 * Starts the theme download off the main thread and reports the outcome to the activity's handler.
 */
class ThemeCheckThread extends Thread {

  final BaseDetailsActivity ThemeCheckThread;

    ThemeCheckThread(BaseDetailsActivity activity)
    {
      this.ThemeCheckThread = activity;
    }

    public void run()
    {
      Object activity = this.ThemeCheckThread;
      ((BaseDetailsActivity)activity).getApplicationContext();
      // Sends what 16 when the result's success flag is set, otherwise what 17.
      if (DownloadManager.startDownload("theme", ((BaseDetailsActivity)activity).themeInfo.url, ((BaseDetailsActivity)activity).themePath, ((BaseDetailsActivity)activity).new ThemeDownloadCallback()).success)
      {
        Message message = Message.obtain();
        message.what = 16;
        this.ThemeCheckThread.messageHandler.sendMessage(message);
        return;
      }
      Message message = Message.obtain();
      message.what = 17;
      this.ThemeCheckThread.messageHandler.sendMessage(message);
    }
}
