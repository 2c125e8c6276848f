/*
 * Starts a theme download from a background thread through DownloadManager, targeting the
 * activity's themePath with a ThemeDownloadCallback. It posts message 16 to the activity's handler
 * when the result reports success, and 17 otherwise.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.download.DownloadManager;

class ThemeCheckThread extends Thread {

  final BaseDetailsActivity activity;

    ThemeCheckThread(BaseDetailsActivity activity)
    {
      this.activity = activity;
    }

    public void run()
    {
      activity.getApplicationContext();
      if (DownloadManager.startDownload("theme", activity.themeInfo.url, activity.themePath, activity.new ThemeDownloadCallback()).success)
      {
        Message message = Message.obtain();
        message.what = 16;
        this.activity.messageHandler.sendMessage(message);
        return;
      }
      Message message = Message.obtain();
      message.what = 17;
      this.activity.messageHandler.sendMessage(message);
    }
}
