/*
 * Runs the app search screen: a text box whose dropdown suggests every app not marked hidden, and
 * below it a list of recently launched apps read from the stored search history. The static
 * allApps list must be set before the activity starts; onCreate turns it into suggestion items,
 * and turns the history into recentComponents and a matching recentIntents list, both kept oldest
 * first. The list adapter, the launch listener and the remove buttons all read these two lists in
 * reverse, so position 0 is the newest entry. SearchTextWatcher and the SearchReceiver broadcasts
 * switch between the recent list, the match count and the empty view as the query changes.
 */
package com.zenlanor.cma.appsearch;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ad.mobo.base.BaseUtil;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ShortcutInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ActivityAppsSearch extends CmaActivity implements
		View.OnClickListener {
	public static String ACTION_NEW_FILTER = "com.zenlanor.cma.appsearch.newfilter";
	public static String ACTION_CLICKED = "com.zenlanor.cma.appsearch.clicked";
	public static String ACTION_LOCATED = "com.zenlanor.cma.appsearch.located";

	AutoCompleteTextView searchInput;
	TextView resultCount;
	ListView resultList;
	ViewGroup emptyView;
	ImageView clearButton;
	View resultDivider;
	AppsAdapter appsAdapter;
	/**
	 * This must be filled before the activity is created, because onCreate reads it without a null
	 * check. onDestroy clears it unless the screen is recreated for a configuration change, so each
	 * launch has to set it again.
	 */
	public static ArrayList<AppInfo> allApps;
	private ArrayList<ShortcutInfo> suggestionItems;
	AppSearchAdapter<ShortcutInfo> suggestAdapter;
	SearchReceiver receiver;

	ArrayList<String> recentComponents;
	ArrayList<Intent> recentIntents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard open so the user can type right away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.activity_appsearch);

		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setDropDownBackgroundDrawable(null); 
		resultCount = (TextView) findViewById(R.id.result_count);
		resultList = (ListView) findViewById(R.id.result_list);
		emptyView = (ViewGroup) findViewById(R.id.empty_view);
		clearButton = (ImageView) findViewById(R.id.clear_button);
		resultDivider = findViewById(R.id.result_divider);

		suggestionItems = new ArrayList<ShortcutInfo>();
		receiver = new SearchReceiver();
		registerReceiver(receiver, receiver.filter);
		recentComponents = new ArrayList<String>();
		recentIntents = new ArrayList<Intent>();
		appsAdapter = new AppsAdapter();
		resultList.setAdapter(appsAdapter);
		clearButton.setOnClickListener(this);
		resultList.setOnItemClickListener(new AppLaunchListener(this));
		// load recent launch history(if exist) and item info
		recentComponents = BaseUtil.loadSearchHistory(this);
		int recentListSize = recentComponents.size();
		for (int i = 0; i < recentListSize; i++) {
			Intent rIntent = new Intent();
			String cPack = recentComponents.get(i);
			// Each history entry has the form class#package, so clip[0] is the class name and
			// clip[1] the package; an entry without a '#' makes clip[1] throw.
			String[] clip = cPack.split("#");
			rIntent.setComponent(new ComponentName(clip[1], clip[0]));
			recentIntents.add(rIntent);
		}
		// Only a non-empty history makes the list, its count and its divider visible here and
		// hides the empty view.
		if (recentComponents.size() != 0) {
			emptyView.setVisibility(View.INVISIBLE);
			resultList.setVisibility(View.VISIBLE);
			resultCount.setVisibility(View.VISIBLE);
			resultDivider.setVisibility(View.VISIBLE);
			String countText = String.format(
					getString(R.string.search_recent_count),
					recentComponents.size());
			resultCount.setText(countText);
		}

		// A null allApps makes this line throw; apps marked hidden are skipped, so they never
		// appear among the suggestions.
		int allAppsSize = allApps.size();
		for (int i = 0; i < allAppsSize; i++) {
			if (!allApps.get(i).hidden) {
				ShortcutInfo si = new ShortcutInfo(allApps.get(i));
				suggestionItems.add(si);
			}
		}
		suggestAdapter = new AppSearchAdapter<ShortcutInfo>(
				ActivityAppsSearch.this, R.layout.appsearch_item,
				suggestionItems,
				((LauncherApplication) getApplication()));
		searchInput.setAdapter(suggestAdapter);
		searchInput.setOnItemClickListener(suggestAdapter);
		// Keeps the suggestion dropdown shown from the start; SearchTextWatcher turns this off
		// when the query is emptied, and the receiver turns it on again when matches are counted.
		showDropDownAlways(searchInput, true);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		// The list is kept across a configuration change because the recreated activity's onCreate
		// reads it again.
		if (allApps != null && !isChangingConfigurations()) {
			allApps = null;	
		}
		// The receiver registered in onCreate is unregistered here, and nulling the field makes a
		// repeated call skip the unregister.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home and back close the screen, and the event still goes on to the default handling
		// afterwards.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remove_button:
			Intent intent = new Intent();
			// The row position stored as the button's tag maps to a history index counted from the
			// end: with 4 entries, position 0 reads index 3, the newest. That entry's component is
			// returned to the caller as the result before the screen closes.
			int pos = (Integer) v.getTag();
			String cPack = recentComponents
					.get(recentIntents.size() - 1 - pos);
			String[] clip = cPack.split("#");
			intent.setComponent(new ComponentName(clip[1], clip[0]));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.clear_button:
			searchInput.setText("");
			break;
		}
	}

	// setDropDownAlwaysVisible is hidden API, so it is called by reflection
	static void showDropDownAlways(AutoCompleteTextView input, boolean showOrNot) {
		Method m;
		// Any failure, such as the method not being declared on the runtime class, is swallowed
		// and leaves the dropdown's behaviour unchanged.
		try {
			m = input.getClass().getDeclaredMethod("setDropDownAlwaysVisible", boolean.class);
			m.setAccessible(true);
			m.invoke(input, showOrNot);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the recent history newest first: getView reads recentIntents at index size - 1 -
	 * position.
	 */
	class AppsAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AppsAdapter() {

			inflater = (LayoutInflater) ActivityAppsSearch.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return recentComponents.size();
		}

		public Object getItem(int position) {
			return recentComponents.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// Rows are inflated once and then reused, and the ViewHolder kept in the row's tag
			// avoids repeating the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.appsearch_item, null);
				holder.icon = (ImageView) v.findViewById(R.id.icon);
				holder.actionButton = (ImageView) v
						.findViewById(R.id.remove_button);
				holder.label = (TextView) v.findViewById(R.id.label);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// The icon comes from the application's icon cache, keyed by the reversed entry's
			// intent.
			holder.icon.setImageDrawable(new BitmapHolderDrawable(
					((LauncherApplication) getApplication()).iconCache
							.getIcon(recentIntents.get(recentComponents.size()
									- 1 - position))));
			try {
				// The label is looked up from the package manager each time; if the package is not
				// found, the stack trace is printed and the label is not set.
				ApplicationInfo aInfo = getPackageManager()
						.getApplicationInfo(
								recentIntents
										.get(recentComponents.size() - 1
												- position).getComponent()
										.getPackageName(), 0);
				String labelText = aInfo.loadLabel(getPackageManager())
						.toString();
				holder.label.setText(labelText);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Tagging each view with its position lets onClick find the entry, and the activity
			// itself handles the remove button click.
			holder.icon.setTag(position);
			holder.label.setTag(position);
			holder.actionButton.setTag(position);
			holder.actionButton.setOnClickListener(ActivityAppsSearch.this);
			return v;
		}

		class ViewHolder {
			ImageView icon = null;
			ImageView actionButton = null;
			TextView label = null;
		}
	}

	class SearchReceiver extends BroadcastReceiver {
		IntentFilter filter;

		public SearchReceiver() {
			filter = new IntentFilter();
			filter.addAction(ACTION_NEW_FILTER);
			filter.addAction(ACTION_CLICKED);
			filter.addAction(ACTION_LOCATED);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new-filter broadcast carries the number of matches under "count", and the recent
			// list is hidden whatever that number is; a missing count makes the unboxing below
			// throw.
			if (intent.getAction().equals(ACTION_NEW_FILTER)) {
				resultList.setVisibility(View.INVISIBLE);
				emptyView.setVisibility(View.INVISIBLE);
				// Zero matches shows the empty view with the no-result text. A nonzero count is
				// shown only while the query is non-empty; otherwise the count and divider are
				// hidden.
				if ((Integer) intent.getSerializableExtra("count") == 0) {
					resultCount.setVisibility(View.INVISIBLE);
					resultDivider.setVisibility(View.INVISIBLE);
					emptyView.setVisibility(View.VISIBLE);
					TextView emptyText = (TextView) findViewById(R.id.empty_view)
							.findViewById(R.id.empty_text);
					emptyText.setText(R.string.empty_search_view);
				} else if (!searchInput.getText().toString().equals("")) {
					resultCount.setVisibility(View.VISIBLE);
					String countText = String.format(getString(R.string.search_matched_count),
									intent.getSerializableExtra("count"));
					resultCount.setText(countText);
					showDropDownAlways(searchInput, true);
				} else {
					resultCount.setVisibility(View.INVISIBLE);
					resultDivider.setVisibility(View.INVISIBLE);
				}
			} else if (intent.getAction().equals(ACTION_CLICKED)) {
				// A clicked suggestion closes the search screen.
				finish();
			} else if (intent.getAction().equals(ACTION_LOCATED)) {
			}
		}
	}
}
