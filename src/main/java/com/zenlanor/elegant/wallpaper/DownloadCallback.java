/*
 * Reacts to AdRequest.NoEarnListener events: closing calls asInterstitial on the activity's
 * adHelper, success and failure are only logged under the activity's TAG, and clicks are ignored.
 */
package com.zenlanor.elegant.wallpaper;

import android.util.Log;

class DownloadCallback extends ad.mobo.base.loader.AdRequest.NoEarnListener
{
   @Override
   public void onClick()
   {
   }

   @Override
   public void onClose()
   {
      activity.adHelper.asInterstitial();
   }

   @Override
   public void onFailed()
   {
      Log.i(WallPaperBrowseActivity.TAG, "failed");
   }

   @Override
   public void onSuccess()
   {
      Log.i(WallPaperBrowseActivity.TAG, "success");
   }

   final WallPaperBrowseActivity activity;

   DownloadCallback(WallPaperBrowseActivity activity)
   {
      this.activity = activity;
   }
}
