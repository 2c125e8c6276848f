package com.zenlanor.elegant.widget;

import android.content.Context;

import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.util.AppUtils2;

/**
 * Prompt listener. Both buttons dismiss the owning activity's prompt dialog.
 */
class UpgradeClickListener implements PromptDialog.PromptDialogListener
{
	final BaseDetailsActivity.ApplyClickListener owner; 
	final Context context;
	
	UpgradeClickListener(BaseDetailsActivity.ApplyClickListener owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onConfirm() {
		// The referrer string is passed already URL-encoded.
		AppUtils2.openAppOnPlayStore(context,
				"channel_id%3DiOS_Free%26utm_source%3DiOS_Free%26utm_medium%3Dcontrol_center_music%26utm_campaign%3Dcontrol_center_music");
		owner.activity.promptDialog.dismiss();
		FirebaseTracker.getInstance().trackEvent("xl_prime_click_upgradenow_btn");
	}

	@Override
	public void onCancel() {
		owner.activity.promptDialog.dismiss();
	}
}
