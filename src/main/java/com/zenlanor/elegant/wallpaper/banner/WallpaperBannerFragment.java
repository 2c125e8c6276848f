/*
 * Shows wallpapers as a paged list under a header with an auto-turning banner, loading each page
 * over Volley as the user reaches the end of the list. loadData builds the request from the
 * current item count and last item. onResponse parses the page, fills the adapter, hands the page
 * to a no-ads purchase check (AdFallbackCallback), and seeds the banner once. The inherited
 * refreshing flag marks that the last page has arrived, which stops scroll-triggered loads. Banner
 * turning is driven by repeated handler messages that stop when autoScrolling is cleared.
 */
package com.zenlanor.elegant.wallpaper.banner;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.reflect.TypeToken;
import com.zenlanor.billing.BillingHelper;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.wallpaper.adapter.WallpaperGridAdapter;
import com.zenlanor.elegant.widget.BannerPager;
import com.zenlanor.elegant.widget.CircleIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.mobo.base.BaseUtil;

public class WallpaperBannerFragment extends ThemeListBaseFragment<WallPaperUnit> {

	public int requestType = 0;
	private String categoryChildName = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list position sent back is halved and rounded up before selecting, so 0 stays 0, 3
		// becomes 2 and 5 becomes 3.
		if (requestCode == 330 && resultCode == 331) {
			int index = data.getIntExtra("position", -1);
			if (index != -1) {
				listView.setSelection(index / 2 + index % 2);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments, requestType stays 0 and categoryChildName stays null.
		if (args != null && !args.isEmpty()) {
			requestType = args.getInt("requestType");
			categoryChildName = args.getString("CategoryChildName");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		View headerView = View.inflate(getActivity(),
				R.layout.wallpaper_banner_headview, null);
		// The header goes in before setAdapter, the order older ListView versions require for
		// headers.
		listView.addHeaderView(headerView);

		FrameLayout bannerFrameLayout = (FrameLayout) headerView
				.findViewById(R.id.wallpaper_banner_framelayout);
		bannerPager = (ViewPager) headerView
				.findViewById(R.id.wallpaper_banner_pager);
		bannerIndicator = (CircleIndicator) headerView
				.findViewById(R.id.wallpaper_banner_indicator);
		bannerAdapter = new BannerPager.ImagePagerAdapter<WallPaperUnit>(getActivity());
		bannerPager.setAdapter(bannerAdapter);

		adapter = new WallpaperGridAdapter(getActivity(),
				requestType, categoryChildName);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		// 隐藏搜索层
		topSearchBar.setVisibility(View.GONE);
		
		// Other request types load nothing here; their first page comes from onRefresh or a scroll
		// to the end.
		if (requestType == 1 || requestType == 3) {
			loadData();
		}
		
		return v;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the flag stops the banner handler from posting its next turn.
		autoScrolling = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The banner of this view stops turning; a new view starts it again on its first page.
		autoScrolling = false;
		autoScrollHandler.removeMessages(1);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private int firstVisibleItem2;
	private int visibleItemCount2;
	private int totalItemCount2;

	private ViewPager bannerPager;
	private CircleIndicator bannerIndicator;
	private BannerPager.ImagePagerAdapter<WallPaperUnit> bannerAdapter;
	private boolean autoScrolling = false;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached because onScrollStateChanged receives only the state, not the positions.
		firstVisibleItem2 = firstVisibleItem;
		visibleItemCount2 = visibleItemCount;
		totalItemCount2 = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when the last row is on screen: with 10 first, 8 visible and 18 total, count
		// is 18 and the check passes.
		int count = firstVisibleItem2 + visibleItemCount2;
		if (count < totalItemCount2) {
			return;
		}
		// Needs the scroll to have stopped, refreshing false (no final page seen), and no load
		// already shown by the footer, so one fling starts at most one request.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !refreshing) {
			if (loadMoreLayout != null
					&& loadMoreLayout.getVisibility() != View.VISIBLE) {
				loadData();
			}
		}
	}

	public static WallpaperBannerFragment newInstance(int requestType) {
		WallpaperBannerFragment instance = new WallpaperBannerFragment();
		Bundle args = new Bundle();
		args.putInt("requestType", requestType);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void loadData() {
		// 检查 sdcard 是否可用
		if (!ThemeUtils.isSdCardAvailable()) {
			WallpaperRequestManager.getInstance().showToast(getActivity(),
					R.string.SdCard_Notexisting);
			setLoadMoreVisibility(View.GONE);
			return;
		}

		int count = 0;
		if (adapter != null) {
			count = adapter.getItems().size();
		}
		// Pages hold six items here, so 18 loaded items ask for page 3.
		int page = count / 6;
		setLoadMoreVisibility(View.VISIBLE);
		String url = buildUrl();
		if (url == null) {
			return;
		}
		// Method 1 is a Volley POST; the fragment is both the response and the error listener.
		JsonObjectRequest request = new JsonObjectRequest(1,
				url, null, this, this);
		// With no network the queue is told to answer only from its cache.
		boolean bOnlyCache = !ThemeUtils.isNetworkAvailable(getActivity());
		WallpaperRequestManager.getInstance().addToRequestQueue(
				getActivity(), request, page, bOnlyCache);

	}

	@Override
	public void onRefresh() {
		// A refresh reloads only an empty list; resetting refreshing lets loading resume after an
		// earlier final page.
		if (adapter.getItems().size() == 0) {
			refreshing = false;
			setContentVisible(true);
			loadData();
		}
	}

	@Override
	protected void setContentVisible(boolean isSucceed) {
		if (isSucceed) {
			networkErrorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			networkErrorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected String buildUrl() {
		// The last loaded item is passed to BaseUtil.buildWallpaperUrl with the type and category;
		// it is null when the list is empty.
		WallPaperUnit lastElement = null;
		if (adapter.getItems() != null && adapter.getItems().size() != 0) {
			lastElement = adapter.getItems().get(adapter.getItems().size() - 1);
		}
		return BaseUtil.buildWallpaperUrl(lastElement, requestType,
				categoryChildName);
	}

	/**
	 * Also called with a null error when onResponse cannot parse the page.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// 显示toast
		WallpaperRequestManager.getInstance().showToast(getActivity(),
				R.string.theme_no_network);
		setLoadMoreVisibility(View.GONE);

		// A failed later page keeps the items already shown; only an empty list switches to the
		// error layout.
		if (adapter.getItems().size() == 0) {
			setContentVisible(false);
		}

	}

	@Override
	public void onResponse(JSONObject json) {
		JSONObject data = json.optJSONObject("data");
		// A missing data object or an empty paperList is treated as the end: refreshing is set so
		// scrolling to the end asks for nothing more.
		if (data == null) {
			setLoadMoreVisibility(View.GONE);
			refreshing = true;
			WallpaperRequestManager.getInstance().showToast(getActivity(),
					R.string.no_more_items_hint);
		} else {
			JSONArray array = data.optJSONArray("paperList");
			if (array == null || array.length() == 0) {
				setLoadMoreVisibility(View.GONE);
				refreshing = true;
				WallpaperRequestManager.getInstance().showToast(getActivity(),
						R.string.no_more_items_hint);
			} else {
				try {
					// The array is parsed by Gson into wallpaper units through the manager's
					// getPendingRequests object.
					List<WallPaperUnit> itemList = WallpaperRequestManager
							.getInstance()
							.getPendingRequests()
							.fromJson(array.toString(),
									new TypeToken<List<WallPaperUnit>>() {
									}.getType());
					if (itemList == null || itemList.isEmpty()) {
						WallpaperRequestManager.getInstance().showToast(
								getActivity(), R.string.no_more_items_hint);
						return;
					}
					// A page shorter than pageSize is taken as the last one.
					if (itemList.size() < pageSize) {
						refreshing = true;
					} else {
						refreshing = false;
					}
					// On Samsung devices with Android 4.2.2 the page is shown without the purchase
					// check and without seeding the banner.
					if (AppUtils.isSamsungDevice()
							&& TextUtils.equals(Build.VERSION.RELEASE, "4.2.2")) {
						setLoadMoreVisibility(View.GONE);
						adapter.setItems(itemList);
						return;
					}

					// The wallpapers show at once; the purchase listener then adds the ad rows, unless
					// the no-ads item is owned (setItems skips the wallpapers already listed).
					setLoadMoreVisibility(View.GONE);
					adapter.setItems(itemList);
					final FragmentActivity activity = getActivity();
					try{
						new BillingHelper(
								activity,
								"YOUR_LICENSE_PUBLIC_KEY")
								.checkPurchase("xs_launcher_no_ads",
										new AdFallbackCallback(this, itemList, activity));
					}catch(Exception e){
					}

					// The banner needs two items; they are added last first, then the one before
					// it.
					if (itemList.size() >= 2) {
						ArrayList<WallPaperUnit> list = new ArrayList<WallPaperUnit>();

						list.add(itemList.get(itemList.size() - 1));
						list.add(itemList.get(itemList.size() - 2));
						// The first page's last two wallpapers fill the banner, which then turns by
						// itself.
						if (bannerAdapter.getCount() == 0) {
							bannerAdapter.setItems(list);
							bannerIndicator.setViewPager(bannerPager);
							autoScrolling = true;
							autoScrollHandler.sendEmptyMessageDelayed(1, 2000);
						}
					}
				} catch (com.google.gson.JsonSyntaxException e) {
					onErrorResponse(null);
				}
			}
		}
	}

	private Handler autoScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter count is at least 2 here, since the first message is only posted after
			// two items fill the banner, and onDestroyView removes pending messages.
			int curItem = bannerPager.getCurrentItem();
			// Cycles through the banner pages: the last wraps to 0. The handler posts itself again
			// every 2000 ms while autoScrolling is set.
			int nextItem = (curItem + 1) % bannerPager.getAdapter().getCount();
			bannerPager.setCurrentItem(nextItem);
			if (autoScrolling) {
				autoScrollHandler.sendEmptyMessageDelayed(1, 2000);
			}
		}
	};
}
