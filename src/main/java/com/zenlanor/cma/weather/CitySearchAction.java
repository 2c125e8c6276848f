/*
 * On message 1 it shows the activity's progress bar and asks WeatherService to look up cities
 * starting with the typed text, passed as a CityNameInfo under "info".
 */
package com.zenlanor.cma.weather;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class CitySearchAction extends Handler
{
	final CityListActivity activity;
	
	/**
	 * Handler() binds to the creating thread's looper; create it on the UI thread so the view
	 * calls work.
	 */
	CitySearchAction(CityListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Matches the what value that SearchTimerTask posts; other messages are ignored.
		if (msg.what == 1) {
			Log.d(CityListActivity.TAG, "refresh city list");
			
			activity.progressBar.setVisibility(View.VISIBLE);
			
			String namePrefix = activity.searchEditText.getText().toString();
			CityNameInfo cityNameInfo = new CityNameInfo(namePrefix);
			Intent intent = new Intent(activity, WeatherService.class);
			intent.putExtra("info", cityNameInfo);
			activity.startService(intent);
		}
	}
}
