/*
 * Reacts to the search query being cleared: it stops forcing the suggestion dropdown open and
 * shows either the empty view with the no-history text or the recent list with its count. A
 * non-empty query is left to the suggestion adapter and the SearchReceiver broadcasts.
 */
package com.zenlanor.cma.appsearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

class SearchTextWatcher implements TextWatcher {
	final ActivityAppsSearch activity;

	SearchTextWatcher(ActivityAppsSearch fragment) {
		activity = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().equals("")) {
			ActivityAppsSearch.showDropDownAlways(activity.searchInput, false);
			if (activity.recentComponents.size() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.resultCount.setVisibility(View.INVISIBLE);
				activity.resultDivider.setVisibility(View.INVISIBLE);
				TextView emptyText = (TextView) activity.findViewById(
						R.id.empty_view).findViewById(R.id.empty_text);
				emptyText.setText(R.string.empty_recent_view);
			} else {
				activity.emptyView.setVisibility(View.INVISIBLE);
				activity.resultList.setVisibility(View.VISIBLE);
				activity.resultCount.setVisibility(View.VISIBLE);
				activity.resultDivider.setVisibility(View.VISIBLE);
				String countText = String.format(activity.getString(R.string.search_recent_count),
								activity.recentComponents.size());
				activity.resultCount.setText(countText);
				// Refreshing the adapter redraws the recent rows, which the receiver hid while
				// matches were shown.
				activity.appsAdapter.notifyDataSetChanged();
			}
		}
	}
}
