/*
 * Confirm-dialog listener that restarts the launcher, using the stored activity as context, once
 * the user confirms.
 */
package com.zenlanor.cma.ads;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.dialog.ConfirmDialog;

/**
 * Activity close callback
 */
class ActivityCloseCallback implements ConfirmDialog.OnConfirmListener {
	final InAppActivity activity;
	
	ActivityCloseCallback(InAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		SystemUtils.restartLauncher(activity);
	}
}
