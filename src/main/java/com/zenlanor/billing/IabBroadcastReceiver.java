/*
 * Broadcast receiver whose onReceive ignores every intent delivered to it.
 */
package com.zenlanor.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
	}
}
