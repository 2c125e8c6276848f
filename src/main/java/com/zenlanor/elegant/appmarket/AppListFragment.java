/*
 * Loads market apps page by page for one request type and shows them through AppListAdapter. The
 * request type arrives in the fragment arguments: newInstance sets it, and onCreate reads it
 * before onCreateView builds the adapter with it. buildUrl derives the next page from how many
 * items the adapter holds. onResponse parses the reply, caches the items and appends them, and
 * sets refreshing to true once a short or empty page arrives.
 */
package com.zenlanor.elegant.appmarket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ad.mobo.base.BaseUtil;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.reflect.TypeToken;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.BannerItem;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListFragment extends ThemeListBaseFragment<BannerItem> {

	private JsonObjectRequest requestHandle = null;

	private String requestType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ten items per page. Both getPageCount and the short-page check in onResponse depend on
		// this value.
		pageSize = 10;
		Bundle args = getArguments();
		if (null != args && !args.isEmpty()) {
			requestType = args.getString("requestType");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		adapter = new AppListAdapter(getActivity(), requestType);
		listView.setAdapter(adapter);
		// Only the CLAUNCHER type starts loading as soon as its view exists.
		if (TextUtils.equals(requestType, "CLAUNCHER")) {
			setLoadMoreVisibility(View.VISIBLE);
			setContentVisible(true);
			loadData();
		}

		return view;
	}

	@Override
	public void onDetach() {
		if (null != requestHandle) {
			requestHandle.cancel();
			requestHandle = null;
		}
		super.onDetach();
	}

	@Override
	protected String buildUrl() {
		// Pages are 1-based, so with 20 items loaded the next request asks for page 3.
		int nextPage = getPageCount() + 1;
		pageUrl = BaseUtil.buildMoboAppUrl(getActivity(), nextPage, requestType);
		return pageUrl;
	}

	@Override
	public int getPageCount() {
		if (null == adapter) {
			return 0;
		}
		// Items minus page, rounded up to whole pages. With page 0 and size 10, 25 items give 3
		// and 20 items give 2.
		int count = adapter.getItems().size() - page;
		if (count % pageSize > 0) {
			count = count / pageSize + 1;
		} else {
			count = count / pageSize;
		}
		return count;
	};

	@Override
	public void onRefresh() {
		// Reloads only with a network, the CLAUNCHER type and page 0. Otherwise, an adapter that
		// already has rows (or no adapter yet) just hides the load-more footer, and only an empty
		// adapter loads again.
		if (ThemeUtils.isNetworkAvailable(getActivity()) && TextUtils.equals(requestType, "CLAUNCHER") && page == 0) {
			setLoadMoreVisibility(View.VISIBLE);
			setContentVisible(true);
			loadData();
		} else {
			refreshing = false;
			setContentVisible(true);
			if (null == adapter || adapter.getCount() > 0) {
				setLoadMoreVisibility(View.GONE);
				return;
			}
			loadData();
		}
	}

	public static AppListFragment newInstance(String requestType) {
		AppListFragment fragment = new AppListFragment();
		Bundle args = new Bundle();
		args.putString("requestType", requestType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void setContentVisible(boolean visible) {
		// Hiding content only takes effect when the list is empty, so a failed later page leaves
		// the rows already shown.
		if (visible) {
			networkErrorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else if (adapter.isEmpty()) {
			networkErrorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips installed on the first item whose package matches and redraws, so its button switches
	 * between open and free.
	 */
	public void setItemStatus(boolean isOpen, String packageName) {
		if (null == adapter || adapter.isEmpty()) {
			return;
		}
		ArrayList<BannerItem> tempItems = adapter.getItems();
		int size = adapter.getItems().size();
		for (int i = 0; i < size; i++) {
			if (TextUtils.equals(packageName, adapter.getItems().get(i).packageName)) {
				adapter.getItems().get(i).installed = isOpen;
				adapter.notifyDataSetChanged();
				break;
			}
		}

		for (BannerItem item : tempItems) {
			if (TextUtils.equals(packageName, item.packageName)) {
				item.installed = isOpen;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			StringBuffer errcode = new StringBuffer();
			JSONArray jsonArray = ThemeUtils.parseArray(response, pageUrl, "list", errcode);
			// Error code 103 shows the network error view and stops without touching the list.
			if (TextUtils.equals(errcode.toString(), "103")) {
				setContentVisible(false);
				getActivity();
				return;
			}
			// No array, or an array with no items, sets refreshing and tells the user there is
			// nothing more.
			if (null == jsonArray) {
				refreshing = true;
				WallpaperRequestManager.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
				return;
			}
			List<BannerItem> list = WallpaperRequestManager.getInstance().getPendingRequests().fromJson(jsonArray.toString(), new TypeToken<List<BannerItem>>() {}.getType());
			if (null == list || list.isEmpty()) {
				refreshing = true;
				WallpaperRequestManager.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
				return;
			}
			// A short page, e.g. 7 items of 10, is treated as the last one.
			if (list.size() < pageSize) {
				refreshing = true;
			} else {
				refreshing = false;
			}
			ThemeUtils.cacheItems(getActivity(), list);
			adapter.setItems(list);
		} catch (Exception e) {
			// Any parse failure hides the load-more footer and shows the error view if nothing is
			// listed yet.
			e.printStackTrace();
			setLoadMoreVisibility(View.GONE);
			setContentVisible(false);
		}
	}
}
