/*
 * Handles taps on the recent-apps list. It launches the tapped entry and, only if the launch goes
 * through, closes the search screen and moves that entry to the end of the stored history, which
 * holds at most ten entries.
 */
package com.zenlanor.cma.appsearch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import ad.mobo.base.BaseUtil;

import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;

class AppLaunchListener implements AdapterView.OnItemClickListener {
	final ActivityAppsSearch activity;

	AppLaunchListener(ActivityAppsSearch fragment) {
		activity = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count from the newest entry, so the index is reversed into the oldest-first
		// list.
		Intent intent = activity.recentIntents.get(activity.recentIntents
				.size() - 1 - position);
		boolean startActivitySafely = startActivitySafely(intent);
		if (startActivitySafely) {
			activity.finish();
			String tapedItem = activity.recentComponents
					.get(activity.recentComponents.size() - 1 - position);
			// The history is reloaded from storage rather than taken from the activity. An entry
			// already present is moved to the end; a new entry added to a full list of 10 first
			// drops index 0, the oldest.
			ArrayList<String> recentList = BaseUtil
					.loadSearchHistory(activity);
			if (recentList.contains(tapedItem)) {
				recentList.remove(tapedItem);
			} else if (recentList.size() == 10) {
				recentList.remove(0);
			}
			recentList.add(tapedItem);
			BaseUtil.saveSearchHistory(recentList, activity);
		}
	}

	private boolean startActivitySafely(Intent intent) {
		boolean result = false;
		if (intent == null) {
			Toast.makeText(activity, R.string.activity_not_found,
					Toast.LENGTH_SHORT).show();
		} else {
			// NEW_TASK is added before launching; a missing activity and a refused permission both
			// show the same toast and return false.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				activity.startActivity(intent);
				result = true;
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, R.string.activity_not_found,
						Toast.LENGTH_SHORT).show();
				Log.e("ActivityAppsSearch", "Unable to launch. intent="
						+ intent, e);
			} catch (SecurityException e) {
				Toast.makeText(activity, R.string.activity_not_found,
						Toast.LENGTH_SHORT).show();
				Log.e("ActivityAppsSearch",
						"Launcher does not have the permission to launch "
								+ intent
								+ ". Make sure to create a MAIN intent-filter for the corresponding activity "
								+ "or use the exported attribute for this activity. "
								+ "intent=" + intent, e);
			}
		}
		return result;
	}
}
