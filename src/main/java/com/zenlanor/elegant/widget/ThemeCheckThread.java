package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.download.DownloadManager;

/**
 * Starts the theme download off the main thread and reports the outcome to the activity's handler.
 */
class ThemeCheckThread extends Thread {

  final BaseDetailsActivity ThemeCheckThread;

    ThemeCheckThread(BaseDetailsActivity paramBaseDetailsActivity)
    {
      this.ThemeCheckThread = paramBaseDetailsActivity;
    }

    public void run()
    {
      Object localObject = this.ThemeCheckThread;
      ((BaseDetailsActivity)localObject).getApplicationContext();
      // Sends what 16 when the result's success flag is set, otherwise what 17.
      if (DownloadManager.startDownload("theme", ((BaseDetailsActivity)localObject).themeInfo.url, ((BaseDetailsActivity)localObject).themePath, ((BaseDetailsActivity)localObject).new ThemeDownloadCallback()).success)
      {
        Message localMessage2 = Message.obtain();
        localMessage2.what = 16;
        this.ThemeCheckThread.messageHandler.sendMessage(localMessage2);
        return;
      }
      Message localMessage1 = Message.obtain();
      localMessage1.what = 17;
      this.ThemeCheckThread.messageHandler.sendMessage(localMessage1);
    }
}
