/*
 * Handles the buttons of the details activity's upgrade prompt. Confirm opens the app's store page
 * with a fixed encoded parameter string, dismisses the activity's promptDialog and records a
 * tracking event. Cancel only dismisses that dialog. context and activity refer to the same
 * object.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;

import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.util.AppUtils;

class UpgradeClickListener implements PromptDialog.PromptDialogListener
{
	final BaseDetailsActivity.ApplyClickListener owner; 
	final Context context;
	final BaseDetailsActivity activity;
	
	UpgradeClickListener(BaseDetailsActivity.ApplyClickListener owner, BaseDetailsActivity activity) {
		this.owner = owner;
		this.context = activity;
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		AppUtils.openAppOnPlayStore(context,
				"channel_id%3DiOS_Free%26utm_source%3DiOS_Free%26utm_medium%3Dcontrol_center_music%26utm_campaign%3Dcontrol_center_music");
		activity.promptDialog.dismiss();
		FirebaseTracker.getInstance().track("xl_prime_click_upgradenow_btn");
	}

	@Override
	public void onCancel() {
		activity.promptDialog.dismiss();
	}
}
