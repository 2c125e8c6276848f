/*
 * Receives the download results for one WallPaperUnit on behalf of WallPaperBrowseActivity. On
 * completion it sets the unit's status to 2, adds the key to the bubble preferences and sends the
 * broadcast that BubbleReceiver in WallPaperMainActivity listens for. It also writes the unit back
 * through the content resolver and switches the bottom bar to apply if that item is on screen. An
 * error deletes the stored record, and if the failed unit is on screen it shows a toast and brings
 * back the download button. onStateChanged always shows the insufficient-space toast.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import ad.mobo.base.BaseUtil;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.model.WallPaperUnit;

import common.base.util.codec.FileNameEncoder;

import java.io.File;

class WallPaperDownloadListener extends DownloadCallback
{
   final WallPaperUnit unit;
   final WallPaperBrowseActivity activity;

   WallPaperDownloadListener(WallPaperBrowseActivity activity,
         WallPaperUnit unit)
   {
      this.activity = activity;
      this.unit = unit;
   }

   @Override
   public void onComplete(Object response, String key)
   {
      File file = (File) response;
      unit.status = 2;

      Context applicationContext = activity.getApplicationContext();

      SharedPreferences pref = applicationContext.getSharedPreferences(
            "downLoadBubble_wallpaper", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();
      // Each finished download adds one entry keyed by the encoded URL; updateDownloadBubble
      // counts the entries and ignores the value.
      editor.putInt(key, 0);
      editor.commit();

      Intent intent = new Intent();
      intent.setAction("downNumBubble_wallpaper");
      applicationContext.sendBroadcast(intent);

      Context context = this.activity;
      if (context != null && unit != null)
      {
         ContentValues values = BaseUtil.wallPaperToValues(unit, false);
         if (values != null)
         {
            // Built with the same arguments as getObservedUri in WallPaperMainActivity and
            // WallPaperNativeActivity.
            Uri uri = WallpaperRequestManager.getInstance().getLauncherUri(
                  context, true, 564);
            context.getContentResolver().update(uri, values,
                  "wallpaperId=?",
                  new String[] { unit.wallpaperId });
         }
      }

      if (activity.units == null || activity.units.size() == 0)
      {
         return;
      }

      WallPaperUnit newitem = activity.units.get(activity.position);
      // Download keys have the form FileNameEncoder.encode(url), so this matches only when the
      // finished download is the item the user is viewing.
      if (key.equals(FileNameEncoder.encode(newitem.url)))
      {
         newitem.status = 2;
         activity.bottomBar.showApply();
      }
   }

   @Override
   public void onError(int ex, String key)
   {
      ElegantDataStore.deleteWallpaper(activity, unit);

      if (activity.units.get(activity.position).url
            .equals(unit.url))
      {
         WallpaperRequestManager.getInstance().showToast(activity,
               R.string.download_fialed);
         activity.bottomBar.showDownload();
      }
   }

   @Override
   public void onProgress(long count, long current, long speed, String key)
   {
      return;
   }

   @Override
   public void onStateChanged(int ex, String key)
   {
      WallpaperRequestManager.getInstance().showToast(activity,
            R.string.insufficient_space);
      activity.bottomBar.showDownload();
   }
}
