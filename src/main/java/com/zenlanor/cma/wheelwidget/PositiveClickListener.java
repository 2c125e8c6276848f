/*
 * Handler for the dialog's download button that remembers the choice when the checkbox is ticked
 * and then starts a DownloadTask.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class PositiveClickListener implements android.content.DialogInterface.OnClickListener {

	private final WheelWidgetLayout layout;

	PositiveClickListener(WheelWidgetLayout wheelWidgetLayout) {
		layout = wheelWidgetLayout;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The flag is stored as the string "true", which onClick compares against on later
		// mobile-data taps to skip the dialog.
		if(layout.noNeedToNotify){
			SharedPreferences.Editor edit = layout.getContext().getSharedPreferences("isNoNeedToNotify", Context.MODE_PRIVATE).edit();
			edit.putString("isNoNeedToNotify", "true");
			edit.commit();
		}
		dialog.dismiss();
		layout.imageView.setClickable(false);
		// running must be set before the task runs because onPostExecute ignores its result when
		// running is false.
		layout.running = true;
		(layout.new DownloadTask()).execute();
	}
}
