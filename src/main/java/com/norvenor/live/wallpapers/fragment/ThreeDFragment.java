/*
 * Shows a paged, two-column grid of 3D layered wallpapers. Items are fetched 20 at a time from the
 * network and cached per page, with local fallbacks when a request fails. fetchData does all the
 * loading: refresh resets page to 1, while load-more and reload reuse the current page, and each
 * non-empty result moves page forward. An item click records selectedItem and position, which
 * unlockItem, getDetailBean and the download action read later, so a click has to come first.
 * lockedIds holds the ids that are shown unlocked; it is persisted through WallpaperPrefs and
 * turned into each item's lock flag whenever a list is loaded.
 */
package com.norvenor.live.wallpapers.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.elegant.util.AppUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.LivepaperMgr;
import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.ads.AdSlot;
import com.norvenor.live.wallpapers.gallery.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.gallery.ThreeDWallpaperAdapter;
import com.norvenor.live.wallpapers.util.WallpaperFileUtils;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;
import com.norvenor.live.wallpapers.ui.ActionSheet;
import com.norvenor.live.wallpapers.ui.FixGridLayoutManager;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SensorErrorDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ad.mobo.base.model.AdGroup;

public class ThreeDFragment extends BaseInitFragment implements
        View.OnClickListener,
        BaseWallpaperAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.OnLoadMoreListener {

    private static final String TAG = "ThreeDFragment";
    /**
     * Static, so every instance shares it. It is opened lazily on the "3d_live" preferences file
     * the first time the asset fallback runs.
     */
    private static SharedPreferences prefs;
    private int clickedPosition;
    /**
     * Despite the name, an id in this set means the item is shown unlocked: every load sets lock
     * to the negation of contains(id).
     */
    private Set<Integer> lockedIds;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private ThreeDWallpaperAdapter adapter;
    /**
     * Next page to request, starting at 1. It rises only after a page comes back non-empty, so an
     * empty page leaves it in place for a later retry.
     */
    private int page = 1;
    private LinearLayout loadingLayout;
    private LinearLayout failLayout;
    private TextView reloadText;
    private FrameLayout bannerLayout;
    ThreeDWallpaperItem.DataBean selectedItem;
    /**
     * Records what the last load did, for the retry analytics in onClick: 100000 is the initial
     * value, 100001 means a request was sent while online, and 100002 means the device was
     * offline.
     */
    int requestState = 100000;
    private SensorErrorDialog sensorErrorDialog;

    /**
     * Action for the add-to-phone sheet. It saves the three image layers of the clicked item.
     */
    ActionSheet.ActionListener downloadCallback = new ActionSheet.ActionListener() {

        @Override
        public void onDownload() {
            String[] pictureLayerPaths = WallpaperFileUtils.getPictureLayerPaths(getActivity(), selectedItem);
            // No target paths means nothing is downloaded.
            if (pictureLayerPaths == null) {
                return;
            }
            // Paths are used by index: entry 0 receives layer1, entry 1 layer2 and entry 2 layer3.
            DownloadUtil.getInstance().downloadFile(selectedItem.getPictures().getLayer1(), pictureLayerPaths[0], null);
            DownloadUtil.getInstance().downloadFile(selectedItem.getPictures().getLayer2(), pictureLayerPaths[1], null);
            DownloadUtil.getInstance().downloadFile(selectedItem.getPictures().getLayer3(), pictureLayerPaths[2], null);
        }
    };

    private int adShowCount = 0;

    @Override
    protected Parcelable getDetailBean() {
        return selectedItem;
    }

    @Override
    protected void unlockItem() {
        // Without a prior item click there is nothing to unlock.
        if (selectedItem == null) {
            return;
        }
        lockedIds.add(selectedItem.getId());
        selectedItem.setLock(false);
        WallpaperPrefs.getInstance().set3dNoVideoIds(lockedIds);
        recyclerView.refreshItem(position);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.getBoolean("is_vip_user");
        }
        EventTracker.getInstance().trackEvent("homepage_show");
        // The early return below leaves every view field and the adapter null, which matches
        // onCreateView inflating the no-sdcard layout in that state.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until the first page is shown or a request fails; the fetch
        // callbacks turn it back on.
        refreshLayout.setEnabled(false);
        recyclerView = (LoadMoreRecyclerView) findView(R.id.rv_3d);
        loadingLayout = (LinearLayout) findView(R.id.ll_loading);
        failLayout = (LinearLayout) findView(R.id.ll_fail);
        reloadText = (TextView) findView(R.id.tv_reload);
        reloadText.setOnClickListener(this);
        bannerLayout = (FrameLayout) findView(R.id.include_layout);
        findView(R.id.tv_sensor_error).setOnClickListener(this);
        showTipBanner();
        sensorErrorDialog = new SensorErrorDialog(getContext());
        adapter = new ThreeDWallpaperAdapter(getContext());
        FixGridLayoutManager gridLayoutManager = new FixGridLayoutManager(getContext(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // Copied into a mutable set, because unlockItem adds to it.
        lockedIds = new HashSet<>(WallpaperPrefs.getInstance().get3dNoVideoIds());
        if (requestState != 100000) {
            requestState = 100000;
        }
    }

    @Override
    protected void loadData() {
        if (AppUtils.isNetworkConnected(getContext())) {
            //正常显示
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            fetchData();
            requestState = 100001;
        } else {
            //设置界面显示
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            requestState = 100002;
            EventTracker.getInstance().trackEvent("reload_fail_page_show_net_no");
        }
    }

    private void showTipBanner() {
        // All three conditions must hold. This only ever makes the banner visible; nothing in this
        // class hides it again.
        if (GrayStatus.tip_banner_show_control && WallpaperPrefs.getInstance().getBoolean("has_watched_reward", false) && !AppUtils.hasRotationSensor()) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled only when GrayStatus.incentive_ad_show_quit is set. On 101 (wallpaper set) the item at
        // clickedPosition is unlocked in the adapter only and is not added to lockedIds.
        if (requestCode == 8) {
            if (GrayStatus.incentive_ad_show_quit) {
                if (GrayStatus.tip_banner_show_control && WallpaperPrefs.getInstance().getBoolean("has_watched_reward", false) && !AppUtils.hasRotationSensor()) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
                if (resultCode == 101) {
                    // The adapter row is unlocked in memory only. The next load recomputes its
                    // lock flag from lockedIds.
                    ThreeDWallpaperItem.DataBean item = adapter.getItem(clickedPosition);
                    if (item == null) {
                        return;
                    }
                    item.setLock(false);
                    recyclerView.refreshItem(clickedPosition);
                }
                adShowCount++;
                showTipBanner();
            }
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        ThreeDWallpaperItem.DataBean dataBean = (ThreeDWallpaperItem.DataBean) item;
        if (dataBean != null) {
            clickedPosition = position;
            // The click event is tracked only for the first 101 positions (0 to 100).
            if (position <= 100) {
                EventTracker.getInstance().trackEvent("wallpaper_thumbnail_click_" + dataBean.getTitle());
            }
            selectedItem = dataBean;
            this.position = position;
            // The ad slot is created once, on the first click. lockedIds is reloaded from
            // preferences at the same moment, so ids unlocked elsewhere are picked up.
            if (rewardAd == null) {
                lockedIds = new HashSet<>(WallpaperPrefs.getInstance().get3dNoVideoIds());
                AdGroup adGroup = AppUtils.buildAdRequest(getActivity(),
                        R.string.gms_insert_3d_id, R.string.gms_insert_3d, R.string.gms_insert_3d_f);
                rewardAd = AdSlot.obtain(adGroup, "I_3d", GrayStatus.wallpaper_detail_back, GrayStatus.wallpaper_detail_back_control);
            }
            // Items already in lockedIds skip the sheet and open at once. The others open at once
            // only when showAddToPhoneHint returns false.
            if (!lockedIds.contains(selectedItem.getId())
                    && WallpaperFragment.showAddToPhoneHint(getActivity(), rewardAd, rewardListener, downloadCallback)) {
                return;
            }
            startDetailActivity();
        }
    }

    @Override
    protected Class<?> getDetailClass() {
        return ThreeDPreViewActivity.class;
    }

    @Override
    public void onRefresh() {
        page = 1;
        recyclerView.setHasLoadAll(false);
        fetchData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adapter is null when initViews returned early because no storage was mounted. The
        // 1-second delay gives the list time to lay out before it checks whether it should load
        // more.
        if (adapter != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.checkAutoLoad();
                }
            }, 1000L);
        }
    }

    public void onReload() {
        fetchData();
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    /**
     * Requests 20 items of the current page. onResponse drops a result whose requested page no
     * longer matches page; onFailure reads page again when it runs, so a refresh in between
     * changes which page its fallback is shown as.
     */
    private void fetchData() {
        // Captured so onResponse can tell whether a refresh reset page while this request was in
        // flight.
        final int requestPage = page;
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", LivepaperMgr.getInstance().getPackageName());
        map.put("versionCode", AppUtils.getVersionCode(getContext()));
        map.put("pageSize", Integer.toString(20));
        map.put("page", Integer.toString(page));
        RetrofitNetwork.INSTANCE.getRequest().get4DWallpaper(map).enqueue(new CommonCallback() {

            @Override
            public void onFailure(Throwable throwable) {
                Log.d(TAG, "fetchData onFailure");
                Log.d(TAG, "throwable " + throwable.getMessage());
                // Reads the live page, so the first-open failure event fires only while page 1 is
                // still pending.
                if (page == 1) {
                    EventTracker.getInstance().trackEvent("first_open_3d_request_fail");
                }
                //设置界面显示
                EventTracker.getInstance().trackEvent("reload_fail_page_show_net_ok");
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                // Once the fragment is detached there is no context to read the caches, so the UI
                // is left as it is.
                if (getContext() == null) {
                    return;
                }
                // First fallback is the copy of this page saved by an earlier successful response.
                // If it holds items, the list is shown like a normal result and the method stops.
                List<ThreeDWallpaperItem.DataBean> list = WallpaperPrefs.get3dWallpapers(getContext(), page);
                if (list != null && !list.isEmpty()) {
                    list = (list == null) ? Collections.<ThreeDWallpaperItem.DataBean>emptyList()
                            : list;
                    for (ThreeDWallpaperItem.DataBean dataBean : list) {
                        dataBean.setLock(!lockedIds.contains(dataBean.getId()));
                    }
                    if (page == 1) {
                        loadingLayout.setVisibility(View.GONE);
                        failLayout.setVisibility(View.GONE);
                        refreshLayout.setEnabled(true);
                        refreshLayout.setRefreshing(false);
                        recyclerView.setAutoLoadMoreEnable(true);
                        adapter.setData(list);
                    } else {
                        adapter.addData(list);
                    }
                    if (list.size() == 0) {
                        recyclerView.setHasLoadAll(true);
                    }
                    recyclerView.setLoadedCount(list.size());
                    if (list.size() > 0) {
                        page++;
                    }
                    return;
                }

                // Second fallback seeds the cache from the bundled asset. The list is split into
                // keys 3d_live_1 through 3d_live_5: keys 1 to 4 take 20 items each (0–19, 20–39,
                // 40–59, 60–79), and key 5 takes everything from index 80 on.
                String readAssetText = WallpaperFileUtils.readAssetText(getContext(), "threed_list.json");

                // Any parse or subList error is swallowed. Each apply runs on its own, so the keys
                // written before the error stay stored.
                try {
                    List<ThreeDWallpaperItem.DataBean> fromJson = new Gson().fromJson(readAssetText, new ThreeDDataBeanListToken().getType());

                    if (prefs == null) {
                        prefs = getContext().getSharedPreferences("3d_live", Context.MODE_PRIVATE);
                    }
                    SharedPreferences.Editor edit = prefs.edit();

                    if (fromJson != null && !fromJson.isEmpty()) {
                        for (int i = 0; i < 5; i++) {
                            if (i == 4) {
                                edit.putString("3d_live_" + (i + 1), new Gson().toJson(fromJson.subList(80, fromJson.size()))).apply();
                            } else {
                                edit.putString("3d_live_" + (i + 1), new Gson().toJson(fromJson.subList(i * 20, (i + 1) * 20))).apply();
                            }
                        }
                    }
                } catch (Throwable throwable2) {

                }

                // After seeding, the page is read back through WallpaperPrefs. A null result
                // becomes an empty list, so the code below always has a list to work with.
                list = WallpaperPrefs.get3dWallpapers(getContext(), page);
                list = (list == null) ? Collections.<ThreeDWallpaperItem.DataBean>emptyList()
                        : list;
                for (ThreeDWallpaperItem.DataBean dataBean : list) {
                    dataBean.setLock(!lockedIds.contains(dataBean.getId()));
                }
                if (page == 1) {

                    loadingLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.GONE);
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    recyclerView.setAutoLoadMoreEnable(true);
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                if (list.size() == 0) {
                    recyclerView.setHasLoadAll(true);
                }
                recyclerView.setLoadedCount(list.size());
                if (list.size() > 0) {
                    page++;
                }
                // Checked after the increment. Example: page 1 fails and the asset yields 20
                // items, so page becomes 2, the footer shows a load error and the full-screen fail
                // view stays hidden. If nothing was found, page stays 1 and the fail view appears,
                // but only while the initial loading view is still up.
                if (page > 1) {
                    recyclerView.setLoadError(true);
                    failLayout.setVisibility(View.GONE);
                } else {
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        failLayout.setVisibility(View.VISIBLE);
                    } else {
                        failLayout.setVisibility(View.GONE);
                    }
                }
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(Object response) {
                ThreeDWallpaperItem data = (ThreeDWallpaperItem) response;
                Log.d(TAG, "fetchData onResponse");
                if (data.getRet() != 0) {
                    onFailure(null, new Exception());
                    return;
                }
                if (getContext() == null) {
                    return;
                }
                if (requestPage != page) {
                    return;
                }
                List<ThreeDWallpaperItem.DataBean> list = data.getData();
                // Each successful page is saved before it is shown, so a later failed request for
                // the same page can fall back to it in onFailure.
                WallpaperPrefs.save3dWallpapers(getContext(), list, page);
                list = (list == null) ? Collections.<ThreeDWallpaperItem.DataBean>emptyList() : list;
                for (ThreeDWallpaperItem.DataBean dataBean : list) {
                    dataBean.setLock(!lockedIds.contains(dataBean.getId()));
                }
                // Page 1 replaces the adapter contents; later pages append. Example: page 2
                // returns 20 items, which are appended, and page becomes 3. If it returns 0 items,
                // load-all is set and page stays 2.
                if (page == 1) {
                    loadingLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.GONE);
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    recyclerView.setAutoLoadMoreEnable(true);
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                if (list.size() == 0) {
                    recyclerView.setHasLoadAll(true);
                }
                recyclerView.setLoadedCount(list.size());
                if (list.size() > 0) {
                    page++;
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sensor_error:
                if (sensorErrorDialog != null) {
                    sensorErrorDialog.show();
                }
                break;
            case R.id.tv_reload:
                EventTracker.getInstance().trackEvent("homepage_reload_click");
                // Only picks which retry event is logged. requestState itself is not changed here.
                if (requestState == 100001) {
                    EventTracker.getInstance().trackEvent("reload_fail_page_show_net_ok_retry");
                } else if (requestState == 100002) {
                    EventTracker.getInstance().trackEvent("reload_fail_page_show_net_no_retry");
                }
                //正常显示
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                fetchData();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list layout is used only when external storage is mounted. Otherwise a placeholder
        // layout is inflated, and initViews skips its setup to match.
        String state = Environment.getExternalStorageState();
        View view;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            view = inflater.inflate(R.layout.fragment_3d, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
        return view;
    }
}
