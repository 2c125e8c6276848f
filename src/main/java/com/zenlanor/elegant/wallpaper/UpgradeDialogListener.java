/*
 * Responds to the two buttons of the activity's prompt dialog. Confirm opens the store listing
 * through AppUtils.openAppOnPlayStore with a fixed, already percent-encoded parameter string,
 * dismisses the dialog and records a click event. Cancel only dismisses.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.Context;

import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.widget.PromptDialog;

class UpgradeDialogListener implements PromptDialog.PromptDialogListener
{
   final Context context;
   final WallPaperBrowseActivity activity;

   UpgradeDialogListener(WallPaperBrowseActivity activity, Context context)
   {
      this.activity = activity;
      this.context = context;
   }

   @Override
   public void onConfirm()
   {
      AppUtils
            .openAppOnPlayStore(
                  context,
                  "channel_id%3DiOS_Free%26utm_source%3DiOS_Free%26utm_medium%3Dcontrol_center_music%26utm_campaign%3Dcontrol_center_music");
      // The dialog dismissed is the activity's promptDialog field, not one passed in, so that
      // field must be set before either button fires.
      activity.promptDialog.dismiss();
      FirebaseTracker.getInstance().track(
            "xl_prime_click_upgradenow_btn");
   }

   @Override
   public void onCancel()
   {
      activity.promptDialog.dismiss();
   }
}
