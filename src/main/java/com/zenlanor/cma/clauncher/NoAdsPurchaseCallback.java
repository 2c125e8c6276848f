/*
 * Handles purchase events for removing ads, choosing between two flows by the flag given at
 * construction. When a purchase is required it shows a dialog. When a purchase starts it opens the
 * in-app purchase screen with a request code chosen by the flag, and logs a matching analytics
 * event.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.Intent;

import com.zenlanor.billing.PurchaseListener;
import com.zenlanor.cma.ads.InAppActivity;
import com.zenlanor.cma.clauncher.dialog.ConfirmDialog;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.util.AppUtils;

class NoAdsPurchaseCallback extends PurchaseListener {
	final DesktopSettings.SettingsFragment settingsFragment;
	final Context context;
	final boolean isPrivateInner;

	NoAdsPurchaseCallback(final DesktopSettings.SettingsFragment settingsFragment, final Context context, final boolean isPrivateInner) {
		super();
		this.settingsFragment = settingsFragment;
		this.context = context;
		this.isPrivateInner = isPrivateInner;
	}

	@Override
	public void onPurchaseRequired() {
		// Without the flag, a standalone confirm dialog is built on the context. With it, the
		// fragment's host activity shows dialog 1003 instead, and nothing happens once the
		// fragment is detached.
		if (!isPrivateInner) {
			final ConfirmDialog co = new ConfirmDialog(context);
			co.show();
		} else {
			try {
				if (settingsFragment.getActivity() != null) {
					settingsFragment.getActivity().showDialog(1003);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPurchaseStarted() {
		final Intent intent = new Intent();
		intent.setClass(context, InAppActivity.class);
		// The two branches differ only in the extra value passed to InAppActivity and in the event
		// name tracked.
		if (isPrivateInner) {
			intent.putExtra("inapp_buy", 1005);
			AppUtils.startIntentSafely(context, intent);
			FirebaseTracker.getInstance().track("laun_setting_private_inner_no_ads_show");
		} else {
			intent.putExtra("inapp_buy", 1006);
			AppUtils.startIntentSafely(context, intent);
			FirebaseTracker.getInstance().track("laun_setting_prime_inner_no_ads_show");
		}
	}
}
