/*
 * Closes the activity's prompt dialog, then posts removeDialog(1001) through runOnUiThread so that
 * call runs on the main thread even when this task runs on another thread.
 */
package com.zenlanor.elegant.wallpaper;

class DismissDialogTask implements Runnable
{
   final WallPaperBrowseActivity activity;

   DismissDialogTask(WallPaperBrowseActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void run()
   {
      activity.dismissPromptDialog(activity);
      activity.runOnUiThread(new Runnable()
      {
         @Override
         public void run()
         {
            activity.removeDialog(1001);
         }
      });
   }
}
