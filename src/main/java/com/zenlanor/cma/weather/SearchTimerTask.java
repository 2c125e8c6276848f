/*
 * On each timer run, posts a message with what 1 to the handler, the value CitySearchAction acts
 * on.
 */
package com.zenlanor.cma.weather;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask
{
	final Handler handler;
	
	SearchTimerTask(CityListActivity activity,Handler handler){
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}
}
