/*
 * Handles the confirm dialog for deleting the wallpaper currently shown in
 * WallPaperBrowseActivity. Confirming removes the stored record, the file and the download-bubble
 * entry for activity.units at activity.position, then resets the bottom bar to download and closes
 * the activity. Cancelling only dismisses the dialog.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.widget.ConfirmDialog;

import common.base.util.codec.FileNameEncoder;

class DeleteDialogListener implements ConfirmDialog.ConfirmListener
{
   final ConfirmDialog dialog;
   final WallPaperBrowseActivity activity;

   DeleteDialogListener(WallPaperBrowseActivity activity, ConfirmDialog dialog)
   {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onCancel()
   {
      dialog.dismiss();

   }

   @Override
   public void onOk()
   {
      ElegantDataStore.deleteWallpaper(activity,
            activity.units.get(activity.position));
      ThemeUtils.deleteWallpaperFile(activity.getApplicationContext(),
            activity.units.get(activity.position));

      // Removing the encoded-URL key lowers the count that
      // WallPaperMainActivity.updateDownloadBubble shows, and commit writes it synchronously
      // before the activity finishes.
      SharedPreferences pref = activity.getApplicationContext()
            .getSharedPreferences("downLoadBubble_wallpaper", Context.MODE_PRIVATE);
      String encodeUrl = FileNameEncoder
            .encode(activity.units.get(activity.position).url);
      SharedPreferences.Editor editor = pref.edit();
      editor.remove(encodeUrl);
      editor.commit();

      activity.bottomBar.showDownload();
      activity.finish();
   }
}
