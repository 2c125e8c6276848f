package com.zenlanor.elegant.wallpaper;

/**
 * Background part of "Apply" in the wallpaper browser: sets the shown wallpaper (which also goes
 * home and closes the browser), then takes down the apply progress dialog.
 */
class DownloadWallPaperTask implements Runnable
{
   final WallPaperBrowseActivity activity;

   DownloadWallPaperTask(WallPaperBrowseActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void run()
   {
      try
      {
         WallPaperBrowseActivity.applyWallpaper(activity);
      }
      finally
      {
         new DismissDialogTask(activity).run();
      }
   }
}
