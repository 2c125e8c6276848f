/*
 * Hosts a four-page theme browser. initTabContent builds the pages from initFragments, wires them
 * into a ViewPager and a TabPageIndicator, and marks tabs 1 and 3 with a dot on the first entry of
 * a new calendar day. initData starts the country-list and theme-info requests, whose country
 * result arrives in onResponse, and registers receivers for the download badge and for package
 * removal. Selecting a tab clears its dot and persisted flag, and onStateChanged pushes fresh
 * download states to the list fragment. The local-themes button opens MyThemes for a result that
 * can return to the first tab or close this screen.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.util.ThemePackageChecker;
import com.zenlanor.elegant.theme.detail.ThemeCategoryListFragment;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;
import com.zenlanor.elegant.theme.detail.ThemeListFragment;
import com.zenlanor.elegant.theme.detail.ThemePicksFragment;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.util.ThemePreferences;
import com.zenlanor.elegant.wallpaper.WallPaperMainActivity;
import com.zenlanor.elegant.widget.TabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

public class ThemeActivity extends BaseActivity implements Response.Listener,
		ViewPager.OnPageChangeListener {

	/**
	 * Pages in tab order; null until initFragments runs, which onStateChanged checks before
	 * touching it.
	 */
	public ThemeListBaseFragment<?>[] fragments = null;

	/**
	 * Tab title strings, matched to fragments by index.
	 */
	public int[] titleResIds = null;

	public TabPageIndicator tabIndicator;

	public TextView bubbleDownloadView;

	private ViewPager tabPager;

	/**
	 * Index of the selected page, seeded from the sub_currentTab extra and updated on every page
	 * selection.
	 */
	protected int currentTab;

	private ThemeBubbleReceiver bubbleReceiver;

	private PackageRemovedReceiver packageReceiver;
	
	/**
	 * Set from the from_news_activity extra; decides whether back returns normally or launches the
	 * home screen.
	 */
	private boolean fromNews = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 291 is the request code onClick uses when opening MyThemes. Result 1110 returns the user
		// to the first tab scrolled to top, and result 801 closes this activity as well.
		if (requestCode == 291) {
			if (resultCode == 1110) {
				fragments[0].scrollToTop();
				if (tabIndicator != null) tabIndicator.setCurrentItem(0);
			} else if (resultCode == 801) {
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Coming from the news screen, back simply returns there. Otherwise the home intent is
		// started first, carrying the incoming from_drawer flag (false when there is no intent),
		// and only then is this activity finished.
		if (this.fromNews) {
			super.onBackPressed();
		} else {
			Intent intent = ThemeUtils.getHomeIntent(this);
			intent.putExtra("from_drawer",
					getIntent() != null ? getIntent().getBooleanExtra("from_drawer", false)
							: false);
			AppUtils.startIntentSafely(this, intent);
			// Exceptions from the default back handling are caught and printed, so the home launch
			// above is not undone by a crash here.
			try {
				super.onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
	
		if (vId == R.id.iv_back) {
			fragments[0].scrollToTop();
			if (tabIndicator != null) tabIndicator.setCurrentItem(0);
		} else if (vId == R.id.iv_local_themes) {
			EventLogger.flush();

			// Clearing the stored bubble text with commit writes it synchronously, so the badge
			// state is empty before MyThemes starts.
			SharedPreferences prefSP = this.getSharedPreferences("downLoadBubble", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefSP.edit();
			editor.putString("downBubbleSet_theme", "");
			editor.commit();
			if (bubbleDownloadView != null) {
				bubbleDownloadView.setText("");
				bubbleDownloadView.setVisibility(View.GONE);
			}
			Intent intent = new Intent(getApplicationContext(), MyThemes.class);
			startActivityForResult(intent, 291);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.fromNews = intent.getBooleanExtra("from_news_activity", false);
		this.currentTab = intent.getIntExtra("sub_currentTab", 0);
		// The pager exists here only if initTabContent has already run. In that case it is moved
		// to the requested tab 500 ms later.
		if (tabPager != null) {
			tabPager.postDelayed(new Runnable() {
				public void run() {
					tabPager.setCurrentItem(currentTab);
				}
			}, 500);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered only if it was created; initData skips the package
		// receiver for subclasses and when no SD card is present.
		if (bubbleReceiver != null) unregisterReceiver(bubbleReceiver);
		if (packageReceiver != null) unregisterReceiver(packageReceiver);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		ThemeListBaseFragment<?> fragment = fragments[position];
		// Only fragments attached to the manager are refreshed. The selection also clears that
		// tab's dot and its persisted flag, so a new-day dot stays until the tab is actually
		// visited.
		if (fragment.isAdded()) {
			fragment.onRefresh();
		}
		this.currentTab = position;
		tabIndicator.setTabDotShown(position, false);
		ThemePreferences.setThemePageEnabled(this, this.currentTab, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public Uri getObservedUri() {
		return WallpaperRequestManager.getInstance().getLauncherUri(this, false, 291);
	}

	@Override
	public void initTabContent() {
		// Should init frgments first!
		super.initTabContent();
		initFragments();
		View.inflate(this, R.layout.tab, tabContent);
		this.tabPager = (ViewPager) findViewById(R.id.tab_pager);
		// Adapter over the fixed fragments array; its count and items come straight from that
		// array.
		FragmentPagerAdapter tabAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.length;
			}

			@Override
			public Fragment getItem(int index) {
				return fragments[index];
			}
		};
		tabPager.setAdapter(tabAdapter);
		// An offscreen limit equal to the page count keeps all four pages alive while switching
		// tabs.
		tabPager.setOffscreenPageLimit(fragments.length);
		tabPager.setOnPageChangeListener(this);

		tabIndicator = (TabPageIndicator) findViewById(R.id.theme_tab_indicator);
		tabIndicator.setLineMargin(10);
		tabIndicator
				.setBackgroundResource(R.drawable.theme_title_tab_bg); // 设置背景
		tabIndicator.setTitleColorSelector(R.color.tabPageIndicator_color);

		// Titles are added by fragment index, so titleResIds needs at least as many entries as
		// fragments.
		for (int i = 0; i < fragments.length; ++i) {
			tabIndicator.addTitle(getString(titleResIds[i]));
		}
		tabIndicator.setViewPager(tabPager);
		tabIndicator.setOnPageChangeListener(this);
		tabIndicator.setCurrentItem(this.currentTab);
		// WallPaperMainActivity instances skip the new-day dots entirely.
		if (!(this instanceof WallPaperMainActivity)) {
			boolean isNewDay = true;
			// A negative stored time leaves isNewDay true, so the dots show in that case too.
			if (ThemePreferences.getLastEnterThemeTime(this) >= 0) {
				long lastTime = ThemePreferences.getLastEnterThemeTime(this);
				Calendar calendar = Calendar.getInstance();
				int today = calendar.get(Calendar.DATE);
				int thisMonth = calendar.get(Calendar.MONTH);
				int thisYear = calendar.get(Calendar.YEAR);
				calendar.setTimeInMillis(lastTime);
				int lastDay = calendar.get(Calendar.DATE);
				int lastMonth = calendar.get(Calendar.MONTH);
				int lastYear = calendar.get(Calendar.YEAR);
				// Compares calendar fields rather than elapsed time. For example, a last visit on
				// the 5th and today the 6th of the same month and year gives true, while two
				// visits on the 5th give false even if they are 23 hours apart.
				if (thisYear > lastYear || (thisYear == lastYear && (lastMonth < thisMonth || (lastMonth == thisMonth && today > lastDay)))) {
					isNewDay = true;
				} else {
					isNewDay = false;
				}
			}
			SharedPreferences setting = getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE);
			setting.edit().putLong("last_enter_theme_time", System.currentTimeMillis()).apply();
			// On a new day tabs 1 and 3 get both a dot and a persisted flag. The checks below
			// restore dots whose flags are still set from earlier days because onPageSelected has
			// not cleared them.
			if (isNewDay) {
				tabIndicator.setTabDotShown(1, true);
				tabIndicator.setTabDotShown(3, true);
				ThemePreferences.setThemePageEnabled(this, 1, true);
				ThemePreferences.setThemePageEnabled(this, 3, true);
			}
			if (ThemePreferences.isThemePageEnabled(this, 1)) {
				tabIndicator.setTabDotShown(1, true);
			}
			if (ThemePreferences.isThemePageEnabled(this, 3)) {
				tabIndicator.setTabDotShown(3, true);
			}
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		backButton.setImageResource(R.drawable.bg_logo_titlebar);
		ImageView localThemes = (ImageView) findViewById(R.id.iv_local_themes);
		localThemes.setOnClickListener(this);
		localThemes.setVisibility(View.VISIBLE);
		bubbleDownloadView = (TextView) findViewById(R.id.tv_bubble_download);
	}

	@Override
	public void initData() {
		if (ThemeUtils.isSdCardAvailable()) {
			// Exact class match: subclasses reuse this setup but skip the network requests and the
			// package receiver, registering only the bubble receiver.
			if (TextUtils.equals(this.getClass().getName(), ThemeActivity.class.getName())) {
				WallpaperRequestManager.getInstance().getImageLoader(this);
				loadTask = WallpaperRequestManager.getInstance().requestCountryList(getApplicationContext(), this, null, false);
				WallpaperRequestManager.getInstance().getThemeInfos(this, true);
				packageReceiver = new PackageRemovedReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				filter.addDataScheme("package");
				registerReceiver(packageReceiver, filter);
			}
			registerBubbleReceiver();
		} else {
			WallpaperRequestManager.getInstance().showToast(this, R.string.SdCard_Notexisting);
			finish();
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	protected void initFragments() {
		// This order fixes the tab indices. Tabs 0 and 3 are ThemePicksFragment built with 291 and
		// 564, tab 1 is the list fragment and tab 2 the category list; the titles follow the same
		// order.
		titleResIds = new int[] { R.string.view_tab_main_tab_1, R.string.view_tab_main_tab_2, R.string.view_tab_main_tab_3,
				R.string.view_tab_main_tab_4 };
		ThemeListFragment themeList = new ThemeListFragment();
		// The list tab starts with requestType 1, loading false and an empty id.
		Bundle bundle = new Bundle();
		bundle.putInt("requestType", 1);
		bundle.putBoolean("loading", false);
		bundle.putString("id", "");
		themeList.setArguments(bundle);
		fragments = new ThemeListBaseFragment[] {
				ThemePicksFragment.newInstance(291),
				themeList,
				new ThemeCategoryListFragment(),
				ThemePicksFragment.newInstance(564) };
	}

	public void registerBubbleReceiver() {
		IntentFilter filter = new IntentFilter();
		// The receiver is given bubbleDownloadView as it stands now, so this must run after
		// initViews has looked the view up.
		bubbleReceiver = new ThemeBubbleReceiver(bubbleDownloadView);
		filter.addAction("com.zenlanor.elegant.BubbleTheme");
		// Registered at the highest priority, then the same action is sent immediately so this
		// receiver gets one delivery at startup.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(bubbleReceiver, filter);
		sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
	}

	@Override
	public void onResponse(Object object) {
		// parse country models here
		JSONObject response = (JSONObject) object;
		JSONObject data = response.optJSONObject("data");
		JSONArray countryList = null;
		// Only a non-null data object holding a countryList array is parsed. Gson maps it through
		// the type from ThemeCountryListCallback. A null or empty result leaves the stored country
		// models untouched, and malformed JSON is printed and ignored.
		if (data != null && (countryList = data.optJSONArray("countryList")) != null) {
			try {
				List entities = WallpaperRequestManager.getInstance().getPendingRequests()
						.fromJson(countryList.toString(), new ThemeCountryListCallback(this).getType());

				if (entities != null && !entities.isEmpty()) {
					WallpaperRequestManager.getInstance().setCountryModels(this, entities);
				}
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStateChanged(boolean needInit) {
		// Without built pages there is nothing to update.
		if (fragments == null) return;
		ArrayList<ThemeInfoModel> themeinfos = WallpaperRequestManager.getInstance().getThemeInfos(this, true);
		for (ThemeListBaseFragment<?> fragment : fragments) {
			if (fragment instanceof ThemeListFragment) {
				((ThemeListFragment) fragment).applyDownloadStates(themeinfos);
			}
		}
	}
	
	/**
	 * 卸载主题receiver
	 */
	private class PackageRemovedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Package broadcasts carry a package: URI whose scheme-specific part is the package
			// name.
			Uri packageSth = intent.getData();
			if (packageSth == null) return;
			String packageName = packageSth.getSchemeSpecificPart();
			if (packageName == null) return;
			// Only packages the checker recognises as themes go on: their download bubble is
			// removed, and the bubble action is rebroadcast so the badge refreshes.
			if (ThemePackageChecker.isInstalledTheme(context, packageName)) {
				final String rowId = ThemePackageChecker.getThemeKey(context, packageName);
				ThemePreferences.removeDownloadBubble(context, rowId);
				ThemeActivity.this.sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
				// Database and file cleanup runs off the main thread. It deletes the first stored
				// theme whose rowId matches the removed package's key, then passes the queried
				// list to updateThemeList.
				new Thread() {
					@Override
					public void run() {
						ArrayList<ThemeInfoModel> list = ElegantDataStore
								.queryThemes(getApplicationContext(), null, null);
						if (list == null || list.isEmpty()) return;
						for (ThemeInfoModel model : list) {
							if (TextUtils.equals(model.rowId, rowId)) {
								ElegantDataStore.deleteTheme(getApplicationContext(), model.rowId);
								ThemeUtils.deleteThemeFiles(getApplicationContext(), model);
								break;
							}
						}
						ThemeUtils.updateThemeList(getApplicationContext(), list);
					}
				}.start();
			}
		}
		
	}
}
