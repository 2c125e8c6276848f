/*
 * A launcher card that shows banner ads in a stacked, vertically flipping pager. updateDockbar
 * builds the item views and adapter, clears old ads and starts a purchase check.
 * BillingAdCallback, BannerAdCallback and timeoutTask then update the shared ads list and the
 * loading and timedOut flags. They all signal handler message 1, which binds ads to item views on
 * the main thread. refreshDockbar clears the same state, and setDockbarPosition may start another
 * load.
 */
package com.zenlanor.cma.ads.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.clauncher.DockbarHost;
import com.zenlanor.cma.theme.ThemeApplyCallback;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.cma.clauncher.R;
import ad.mobo.base.model.CacheKey;
import stats.tracking.StatsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerAdsWidget extends LinearLayout implements DockbarHost, ViewPager.OnPageChangeListener {

	private WidgetViewPage viewPager;
	private BannerPagerAdapter adapter;
	private int itemCount = 0;
	/**
	 * Set by timeoutTask and reset before each load; it is volatile because the ad callbacks read
	 * it to drop late results.
	 */
	volatile boolean timedOut = false;
	private List<BannerAdsWidgetItemView> itemViews = new ArrayList<>();
	List<CacheKey> ads = new ArrayList<>();
    /**
     * Once true, timeoutTask does nothing. Only updateDockbar and refreshDockbar set it back to
     * false.
     */
    boolean loading = false;
    /**
     * Runs 30 s after a load starts unless a callback cancels it first. It marks the load timed
     * out and still sends message 1, so pages bind with whatever ads the list holds.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loading) return;
            timedOut = true;
            loading = true;
            handler.sendEmptyMessage(1);
        }
    };

	public BannerAdsWidget(Context context) {
		this(context, null);
	}

	public BannerAdsWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerAdsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		viewPager = findViewById(R.id.widget_item);
		viewPager.setOnPageChangeListener(this);
		adapter = new BannerPagerAdapter();
	}

	/**
	 * Rebuilds the pages from scratch: new item views, a transformer sized to itemCount, fresh
	 * adapter data, an empty ad list, then a purchase check that leads to an ad load.
	 */
	@Override
	public void updateDockbar() {
	    Log.e("BannerAdsWidget", "onLauncherUiLoaded()");
		if(itemViews != null) {
			itemViews.clear();
		}
		boolean twoItem = SwitchService.getInstance().isSwitchOn("ulauncher_rightscreen_banners", false);
		if (twoItem) {
			itemCount = 1;
        } else {
		    itemCount = 1;
        }
		for (int i = 0; i < itemCount; i++) {
			BannerAdsWidgetItemView view = (BannerAdsWidgetItemView) LayoutInflater.from(getContext()).inflate(R.layout.launcher_banner_ads_widget_item, null ,false);
			itemViews.add(view);
		}

		// The adapter is notified before setAdapter so its count reflects the new itemViews list.
		adapter.notifyDataSetChanged();
		if (itemCount > 1) {
			viewPager.setStackTransformer(2, StackPageTransformer.Orientation.VERTICAL, 1f, 0.8f, 1f, StackPageTransformer.Gravity.BOTTOM);
			viewPager.setAdapter(adapter);
			// Starting in the middle of the 60-page range leaves room to page backwards before
			// reaching 0.
			viewPager.setCurrentItem(30, false);
		} else {
			viewPager.setStackTransformer(1, StackPageTransformer.Orientation.VERTICAL, 1f, 0.8f, 1f, StackPageTransformer.Gravity.BOTTOM);
			viewPager.setAdapter(adapter);
		}

		// Clearing loading before the new request lets a later timeout act, and clearing ads keeps
		// stale keys from being rebound.
		loading = false;
		if (null != ads)
			ads.clear();
		BillingHelper bh = new BillingHelper(getContext(),
				"YOUR_BILLING_PUBLIC_KEY"
				);
		bh.checkPurchase("xs_launcher_no_ads", new BillingAdCallback(this));
	}

    @Override
    public TextView getInnerTextViewForDockbar() {
        return null;
    }

    /**
     * Stops auto-scroll and empties the item views, so getCount returns 0 and the pager shows no
     * pages.
     */
    @Override
	public void refreshDockbar() {
	    loading = false;
	    if(null != ads) {
	    	ads.clear();
		}
		viewPager.stopAutoScroll();
		itemViews.clear();
		adapter.notifyDataSetChanged();
        Log.e("BannerAdsWidget", "onDeleteFromWorkspace");
		EventLogger.flush();
	}



	@Override
	public void showDockbar() {

	}

	@Override
	public void hideDockbar() {

	}


	@Override
	public void loadIconAsync(ThemeApplyCallback.ApplyMarker marker, ThemeApplyCallback.ThemeApplyInfo themeInfo) {

	}

	/**
	 * Each call moves the pager back one page when there is more than one item. The first call
	 * after construction is swallowed by ignoreNextPageChange, and a step below 0 jumps to page
	 * 30.
	 */
	@Override
	public void setDockbarSize(int dockbarWidth, int dockbarHeight) {
		if(ignoreNextPageChange) {
			ignoreNextPageChange = false;
			return;
		}
		if(itemCount > 1) {
			int currentItem = viewPager.getCurrentItem() - 1;
			if(currentItem < 0) {
				currentItem = 30;
			}
			viewPager.setCurrentItem(currentItem);
		}
	}

	boolean ignoreNextPageChange = true;


	@Override
	public boolean isDockbarVisible() {
		return true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Starts a new purchase check and ad load only when the StatsTracker period check returns
	 * false. If that check throws, it counts as true and no load starts.
	 */
	@Override
	public void setDockbarPosition(int x, int y) {
        boolean timeout = false;
        try {
            timeout = StatsTracker.isWithinPeriod(TimeUnit.SECONDS, 30, "banner_widget_ad");
        } catch (Exception e) {
            e.printStackTrace();
            timeout = true;
        }
        if (!timeout) {
            BillingHelper bh = new BillingHelper(getContext(),
                    "YOUR_BILLING_PUBLIC_KEY"
            );
            bh.checkPurchase("xs_launcher_no_ads", new BillingAdCallback(this));
        }
	}

	/**
	 * Serves the same few item views at many positions. With itemCount 1 there is one page,
	 * otherwise 60. For example, 2 views over 60 pages gives position 31 the view at index 1.
	 */
	public class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			if (itemViews == null || itemViews.size() == 0) {
				return 0;
			}
			int count = 60;;
			if(itemCount == 1) {
				count = 1;
			}
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int position) {
			if (itemViews != null && !itemViews.isEmpty()) {
				// The same view can back several positions, so it is detached from any earlier
				// parent before being added here.
				int mungedPosition = position % itemViews.size();
				View itemView = itemViews.get(mungedPosition);
				ViewGroup group = (ViewGroup) itemView.getParent();
				if(group != null) {
					group.removeView(itemView);
				}
				parent.addView(itemView, 0);
				return itemView;
			}
			return null;
		}

		/**
		 * Left empty because views are reused across positions; instantiateItem detaches them when
		 * they are needed again.
		 */
		@Override
		public void destroyItem(ViewGroup parent, int position, Object o) {
		}
	}

	/**
	 * Binds ads[i] to itemViews[i] for each index below both itemCount and the ad count, so extra
	 * views keep their previous content.
	 */
	private void setItemView(int opType) {
		if (itemViews == null || itemViews.isEmpty()) {
			return;
		}
        for (int i = 0; i < itemCount; i++) {
		    if(i < ads.size()) {
                CacheKey ckey = ads.get(i);
                BannerAdsWidgetItemView view = itemViews.get(i);
                view.setupView(ckey);
            }
        }
	}

	/**
	 * Runs on the main looper, so the callbacks can send message 1 from any thread and the view
	 * updates still happen on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				setItemView(1);
			}
		}
	};
}
