package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.data.ElegantDataStore;

/**
 * Sets the activity's theme score (its state) to 4, persists it, then posts what 4 with the position as obj.
 */
class SaveThemeThread extends Thread
{
   final BaseDetailsActivity activity;
   final int position;
	
   SaveThemeThread(BaseDetailsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void run() {
		// The score is set before the store update so the saved record carries it.
		this.activity.themeInfo.score = 4;
		ElegantDataStore.updateTheme(activity.getApplicationContext(),
				this.activity.themeInfo);
		Message message = Message.obtain();
		message.what = 4;
		message.obj = position;
		this.activity.messageHandler.sendMessage(message);
	}
}
