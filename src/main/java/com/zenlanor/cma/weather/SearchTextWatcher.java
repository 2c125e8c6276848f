/*
 * Drives CityListActivity's search box, showing the clear button and restarting the activity's
 * search timer on each non-empty edit, and hiding the button and cancelling the timer when the
 * text empties.
 */
package com.zenlanor.cma.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.R;

/**
 * auto complete watcher
 *
 */
class SearchTextWatcher implements TextWatcher
{
	final CityListActivity activity;
	
	SearchTextWatcher(CityListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Without a network it returns before touching the button or timer, so an already
		// scheduled search keeps running.
		if(!SystemUtils.isNetworkConnected(activity)){
			ToastUtils.show(activity, R.string.network_disconnect, 0);
			return;
		}
		
		if(s.length() != 0) { // auto complete
			activity.clearButton.setVisibility(View.VISIBLE);
			// Cancelling before starting a new timer leaves at most one search pending from this
			// watcher.
			if(activity.timer != null){
				activity.timer.cancel();
			}
			activity.timer = CityListActivity.startSearchTimer(activity);
		}else{
			activity.clearButton.setVisibility(View.INVISIBLE);
			if(activity.timer != null){
				activity.timer.cancel();
			}
		}

	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
