/*
 * Fragment-support counterpart of CmaActivity that joins the application's activities list on
 * create and leaves it on destroy. Only the list is null-checked here, so getApplication must
 * return a LauncherApplication.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class CmaFragmentSupportActivity extends FixeOrientationFragmentSupportActivity {

	private LauncherApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (LauncherApplication) getApplication();
		ArrayList<Activity> list = app.activities;
		if (list != null)
			list.add(this);
	}

	@Override
	protected void onDestroy() {
		ArrayList<Activity> list = app.activities;
		if (list != null)
			list.remove(this);
		super.onDestroy();
	}

}
