package com.zenlanor.elegant.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stores the referrer that the store broadcasts to the app once it is installed.
 */
public class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ReferrerManager.getInstance(context).setReferrer(context, intent.getStringExtra("referrer"));
	}
}
