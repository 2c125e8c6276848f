/*
 * Runs the app market screen: a banner pager filled from a recommend request and advanced by a
 * handler loop, a tab pager over four fragments, and a package receiver. onCreate builds the
 * fragments array first, because TabPagerAdapter, the tab title loop and the receiver all read it.
 * The banner loop runs through scheduleAutoScroll and MarketHandler: each message moves one page
 * and queues the next. Pause, touch and destroy each remove the pending message. Broadcasts for
 * package install and removal update every list fragment's item status and reload the manager tab.
 */
package com.zenlanor.elegant.appmarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.model.RecommendInfo;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.util.DepthPageTransformer;
import com.zenlanor.elegant.widget.IconPageIndicator;
import com.zenlanor.elegant.widget.TabPageIndicator;
import ad.mobo.base.BaseUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Market screen with two pagers. The top one is a banner pager that moves forward every six
 * seconds. Below it is a tab pager with three app lists and a manager tab. The activity is passed
 * twice to the recommend request, as listener for the response object and for the VolleyError.
 */
public class MarketActivity extends StateActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, View.OnTouchListener, Response.Listener, Response.ErrorListener {

    /**
     * Message code of the only message MarketHandler acts on; all other messages are dropped.
     */
    private static final int MSG_SCROLLER = 1110;

    public static class MarketHandler extends Handler {
        /**
         * Held weakly so that a queued delayed message does not keep a finished activity in
         * memory.
         */
        public WeakReference<MarketActivity> activityRef;

        public MarketHandler(MarketActivity activity) {
            activityRef = new WeakReference<MarketActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A wrong message, or a paused or missing activity, ends the loop here, because no
            // next message gets queued.
            if (null == msg || MSG_SCROLLER != msg.what || null == activityRef) {
                return;
            }
            MarketActivity activity = activityRef.get();
            if (activity == null || activity.paused) {
                return;
            }
            if (activity.adsViewPager == null || activity.getSupportFragmentManager() == null) {
                return;
            }
            // Moves one page forward with animation. Past the last page it jumps straight
            // back to page 0 without animation.
            int next = activity.adsViewPager.getCurrentItem() + 1;
            if (next < activity.adsAdapter.getCount()) {
                activity.adsViewPager.setCurrentItem(next, true);
            } else {
                activity.adsViewPager.setCurrentItem(0, false);
            }
            // Queues the next step, which keeps the loop running for as long as each message
            // passes the checks above.
            activity.scheduleAutoScroll();
        }
    }

    private AdsPagerAdapter adsAdapter;
    private ViewPager adsViewPager;

    /**
     * Indexed by tab position in onCreate, so it needs at least as many entries as fragments.
     */
    public int[] tabTitles = new int[]{
            R.string.market_tab_pick, R.string.market_tab_app,
            R.string.market_tab_game, R.string.market_tab_manager};
    /**
     * Shared with TabPagerAdapter, onPageSelected and PackageReceiver, and set in onCreate before
     * any of them use it.
     */
    public Fragment[] fragments = null;

    public TabPageIndicator tabIndicator;

    /**
     * Set by onPause and by touches to mark the banner loop as stopped. handleMessage checks it
     * and scheduleAutoScroll clears it.
     */
    private boolean paused = false;

    private MarketHandler handler;

    private IconPageIndicator adsIndicator;

    /**
     * URL of the latest recommend request. onResponse also passes it to parseArray.
     */
    private String recommendCategory = null;
    public JsonObjectRequest recommendRequest;

    private PackageReceiver receiver = null;

    private void loadRecommend() {
        recommendCategory = BaseUtil.buildMoboAppUrl(this, 1,
                "RECOMMEND");
        // Only the newest request is kept. A cancelled Volley request delivers no response, so
        // repeated refreshes lead to a single reply.
        if (recommendRequest != null) {
            recommendRequest.cancel();
        }
        recommendRequest = new JsonObjectRequest(1, recommendCategory, null, this, this);
        // With no network the queue is asked to serve the request from cache.
        boolean isFromCache = !ThemeUtils.isNetworkAvailable(this);
        WallpaperRequestManager.getInstance().addToRequestQueue(getApplicationContext(), recommendRequest, 1, isFromCache);
    }

    private void scheduleAutoScroll() {
        paused = false;
        // Removing first keeps at most one step queued. Calls from onResume, a touch release and a
        // fresh response therefore never stack up and speed up the rotation.
        handler.removeMessages(MSG_SCROLLER);
        Message msg = Message.obtain(handler, MSG_SCROLLER);
        handler.sendMessageDelayed(msg, 6 * 1000);
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = ThemeUtils.getHomeIntent(this) ;
            // The home intent carries over the from_drawer flag this activity was started with, or
            // false when it is absent.
            intent.putExtra("from_drawer", getIntent() != null ? getIntent().getBooleanExtra("from_drawer", false) : false);
            startActivity(intent);
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh) {
            loadRecommend();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getCategories() != null
                && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            EventLogger.flush();
        }
        WallpaperRequestManager.getInstance().getImageLoader(this);
        handler = new MarketHandler(this);
        fragments = new Fragment[]{
                AppListFragment.newInstance("CLAUNCHER"),
                AppListFragment.newInstance("APPLICATION"),
                AppListFragment.newInstance("GAME"),
                new ManagerTabFragment()};
        setContentView(R.layout.activity_market);
        adsViewPager = (ViewPager) findViewById(R.id.ads_viewpager);
        adsViewPager.setOffscreenPageLimit(5);
        int width = AppUtils.getScreenWidth(this);
        // Banner height is the width times 17/36 in integer math: a 1080 px wide screen gives
        // 1080*17/36 = 510 px.
        int height = width * 17 / 36;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        adsViewPager.setLayoutParams(params);
        // Touches on the banner stop and restart the rotation through onTouch.
        adsViewPager.setOnTouchListener(this);
        adsAdapter = new AdsPagerAdapter(getSupportFragmentManager(), height, width);
        adsViewPager.setAdapter(adsAdapter);
        adsIndicator = (IconPageIndicator) findViewById(R.id.ads_indicator);
        adsIndicator.setViewPager(adsViewPager);
        // Banner data is requested only after the adapter and indicator are set, since onResponse
        // updates both of them.
        loadRecommend();

        ViewPager pager = (ViewPager) findViewById(R.id.market_tab_pager);
        pager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        pager.setPageTransformer(true, new DepthPageTransformer());
        // The page limit equals the fragment count, so all tab fragments stay alive and switching
        // tabs does not rebuild them.
        pager.setOffscreenPageLimit(fragments.length);
        pager.setOnPageChangeListener(this);

        tabIndicator = (TabPageIndicator) findViewById(R.id.market_tab_indicator);
        tabIndicator.setTitleBgSelector(R.drawable.tabpage_text_bg_selector);
        tabIndicator.setTitleColorSelector(R.color.tabpage_text_market_color_selector);
        tabIndicator.setPaintColor(getResources().getColor(R.color.market_indicator_color));

        for (int i = 0; i < fragments.length; i++) {
            tabIndicator.addTitle(getString(tabTitles[i]));
        }
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(this);

        receiver = new PackageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter must declare that data scheme or
        // it matches none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Stops the scroll loop, ends the recommend request when isCanceled() is false, and unregisters the
     * receiver added in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(MSG_SCROLLER);
            handler = null;
        }
        if (recommendRequest != null && !recommendRequest.isCanceled()) {
            recommendRequest.cancel();
            recommendRequest = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner loop while the screen is hidden. onResume restarts it with a full
        // six-second delay.
        paused = true;
        handler.removeMessages(MSG_SCROLLER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleAutoScroll();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move stop the rotation while a finger is on the banner, and up restarts it with
        // a fresh six-second delay.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                paused = true;
                handler.removeMessages(MSG_SCROLLER);
                break;
            case MotionEvent.ACTION_UP:
                scheduleAutoScroll();
                break;
            default:
                break;
        }
        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // A position past the fragments array is ignored, and so is a fragment not yet added. Only
        // list tabs refresh on selection; the manager tab does not.
        if (null == fragments || fragments.length <= arg0) {
            return;
        }
        Fragment fragment = fragments[arg0];
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment instanceof AppListFragment) {
            ((AppListFragment) fragment).onRefresh();
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // Collects the error code from parseArray, which is checked against 103 below.
        StringBuffer errorCode = new StringBuffer();
        JSONArray array = ThemeUtils.parseArray(jsonObject,
                recommendCategory, "list", errorCode);
        if (TextUtils.equals(errorCode.toString(), "103")) {
            // Nothing to show for error code 103.
        } else if (array != null) {
            try {
                // The array is turned back into text and converted to a RecommendInfo list, using
                // the type from ModelListToken.
                List<RecommendInfo> models = (List<RecommendInfo>) WallpaperRequestManager.getInstance()
                        .getPendingRequests().fromJson(array.toString(), new ModelListToken().getType());
                // A null or empty result changes nothing, so the current banners and rotation stay
                // as they were.
                if (null != models && !models.isEmpty()) {
                    adsAdapter.setItems(models);
                    adsIndicator.notifyDataChanged();
                    // When real banners arrive, the pager gets the market background and the
                    // rotation restarts from now.
                    adsViewPager.setBackgroundResource(R.color.app_market_bg);
                    scheduleAutoScroll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ThemeUtils.isNetworkAvailable(this);
    }


    private class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final Uri uri = intent.getData();
            if (null == uri) {
                return;
            }
            // For a package: URI, the scheme-specific part is the package name itself.
            final String pkgName = uri.getSchemeSpecificPart();
            if (null == fragments || fragments.length == 0) {
                return;
            }
            // Any action other than added counts as a removal, since the filter registers only
            // these two actions.
            boolean isAdd = TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED);

            // List tabs receive the package and the add flag, while the manager tab reloads its
            // whole list.
            for (Fragment f : fragments) {
                if (f instanceof AppListFragment) {
                    ((AppListFragment) f).setItemStatus(isAdd, pkgName);
                } else if (f instanceof ManagerTabFragment) {
                    ((ManagerTabFragment) f).loadApps();
                }
            }
        }
    }
}
