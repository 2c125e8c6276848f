/*
 * Base activity that adds itself to the application's shared activities list when created and
 * removes itself when destroyed, so the list tracks live activities; both steps tolerate a null
 * application or list.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class CmaActivity extends FixeOrientationActivity {

	private LauncherApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (LauncherApplication) getApplication();
		if (app != null) {
			ArrayList<Activity> list = app.activities;
			if (list != null)
				list.add(this);
		}
	}
	
    @Override
    protected void onDestroy() {
    	if (app != null) {
    		ArrayList<Activity> list = app.activities;
			if (list != null)
				list.remove(this);
    	}
    	super.onDestroy();
    }

}
