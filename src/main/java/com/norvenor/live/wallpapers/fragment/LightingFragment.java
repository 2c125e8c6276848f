/*
 * Shows a two-column grid of lighting wallpapers fetched page by page from a network service, with
 * pull-to-refresh and load-more both driving the same fetch. The page counter is shared state:
 * onRefresh resets it to 1, fetchData sends it, and updateWallpaperListUI advances it only when a
 * non-empty page arrives. Good pages are saved to preferences; on failure the saved page is shown,
 * or the bundled asset list is written to preferences first and that page read again. Tapping an
 * item records it, may route a locked item through a reward-ad dialog, and otherwise opens the
 * preview screen. The views used by loadData, onClick and the callbacks are bound in initViews
 * only when external storage is mounted.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.elegant.util.AppUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.LivepaperMgr;
import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.gallery.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.gallery.LightingWallpaperAdapter;
import com.norvenor.live.wallpapers.ads.AdSlot;
import com.norvenor.live.wallpapers.fourdwallpaper.LightingPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.ui.ActionSheet;
import com.norvenor.live.wallpapers.ui.FixGridLayoutManager;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.util.WallpaperFileUtils;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LightingFragment extends BaseInitFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseWallpaperAdapter.OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener {
    /**
     * Shared by all instances and created lazily by initPresetData on first use.
     */
    private static SharedPreferences sharedPreferences;
    private boolean isVipUser = false;
    private LoadMoreRecyclerView recyclerView;
    private LinearLayout loadingLayout, failLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView reloadButton;

    private LightingWallpaperAdapter adapter;
    /**
     * Next page to request, starting at 1; it is also the key used when saving and reading cached
     * pages.
     */
    private int page = 1;

    /**
     * Item from the last tap; the download action, unlockItem and getDetailBean all read it.
     */
    LightingWallpaperItem.DataBean currentItem;


    ActionSheet.ActionListener downloadCallback = new ActionSheet.ActionListener() {
        @Override
        public void onDownload() {
            // An empty destination path means nothing is downloaded; otherwise the item's preview
            // is fetched to that path.
            String dest = AppUtils.getLightingWallpaperPath(getActivity(), currentItem);
            if (TextUtils.isEmpty(dest)) {
                return;
            }
            DownloadUtil.getInstance().downloadFile(currentItem.getPreview(), dest, null);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = null;
        // Without mounted storage the no-sdcard layout is used, and initViews then binds none of
        // the list views.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fragmentView = inflater.inflate(R.layout.fragment_lighting, container, false);
        } else {
            fragmentView = inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
        return fragmentView;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            isVipUser = bundle.getBoolean("is_vip_user");
        }
        EventTracker.getInstance().track("lighting_wallpaper_page_show");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            refreshLayout = findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            // Refresh stays disabled until the first page succeeds or fails, and both paths enable
            // it again.
            refreshLayout.setEnabled(false);
            recyclerView = findView(R.id.rv_lighting);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            reloadButton = findView(R.id.tv_reload);
            reloadButton.setOnClickListener(this);
            adapter = new LightingWallpaperAdapter(getContext());
            FixGridLayoutManager layoutManager = new FixGridLayoutManager(getContext(), 2);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            recyclerView.setOnLoadMoreListener(this);
        }
    }


    @Override
    protected void loadData() {
        // With no network nothing is fetched and the fail layout is shown; its reload button calls
        // onClick, which fetches.
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            fetchData();
        } else {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    public void reloadData() {
        fetchData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reload) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            fetchData();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next result replace the adapter contents instead of
        // appending, and clearing load-all lets load-more fire again.
        page = 1;
        recyclerView.setHasLoadAll(false);
        fetchData();
    }

    //load wallpapers
    private void fetchData() {
        // The page at send time is kept so a stale answer can be recognised: if page 3 is in
        // flight and a refresh sets page to 1, the page-3 answer no longer matches.
        final int requestPage = page;
        final Map<String, String> paramsBuilder = new HashMap<>();
        paramsBuilder.put("packageName", LivepaperMgr.getInstance().getPackageName());
        paramsBuilder.put("versionCode", AppUtils.getVersionCode(getContext()));
        // Each request asks for 20 items.
        paramsBuilder.put("pageSize", Integer.toString(20));
        paramsBuilder.put("page", Integer.toString(page));
        RetrofitNetwork.INSTANCE.getRequest()
                .getLightingWallpaper(paramsBuilder).enqueue(new CommonCallback<LightingWallpaperItem>() {
            @Override
            public void onResponse(LightingWallpaperItem lightingWallpaperItem) {
                // A non-zero ret is handed to CommonCallback's two-argument failure handler
                // instead of being shown.
                if (lightingWallpaperItem.getRet() != 0) {
                    onFailure(null, new Exception());
                    return;
                }
                // No context means the fragment is detached, so the answer is dropped.
                if (getContext() == null) {
                    return;
                }
                // A late answer for a page asked before a refresh is dropped.
                if (requestPage != page) {
                    return;
                }
                List<LightingWallpaperItem.DataBean> lightingWallpapers = lightingWallpaperItem.getData();
                // The list is cached under the current page before updateWallpaperListUI advances
                // the counter.
                WallpaperPrefs.saveLightingWallpapers(getContext(), lightingWallpapers, page);
                updateWallpaperListUI(lightingWallpapers);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("LightingFragment", "fetchData onFailure");
                if (page == 1) {
                    EventTracker.getInstance().track("first_open_lighting_request_fail");
                }
                // The spinner is stopped and refresh enabled before the context check, so this
                // happens even when the rest is skipped.
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                if (getContext() == null) {
                    return;
                }
                // The fallback is the cached list for the page that just failed.
                List<LightingWallpaperItem.DataBean> lighting = WallpaperPrefs.getLightingWallpapers(getContext(), page);
                if (lighting == null || lighting.isEmpty()) {
                    // Read before updateWallpaperListUI runs, because on page 1 that call hides
                    // the loading layout and the original state would be lost.
                    boolean wasLoading = loadingLayout.getVisibility() == View.VISIBLE;
                    // Writes the bundled asset list to preferences, then the current page is read
                    // from the cache again.
                    initPresetData();
                    updateWallpaperListUI(WallpaperPrefs.getLightingWallpapers(getContext(), page));
                    // Past the first page, items are already on screen, so the error goes to the
                    // list footer and the full-screen fail layout stays hidden.
                    if (page > 1) {
                        recyclerView.setLoadError(true);
                        failLayout.setVisibility(View.GONE);
                    } else {
                        // On page 1 the fail layout appears only if the full-screen loading view
                        // was up, as on first load or reload, not after a pull-to-refresh.
                        if (wasLoading) {
                            failLayout.setVisibility(View.VISIBLE);
                        } else {
                            failLayout.setVisibility(View.GONE);
                        }
                    }
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    updateWallpaperListUI(lighting);
                }
            }
        });
    }

    // Stores the bundled lighting list from the assets in the preferences
    private void initPresetData() {
        String liveStr = WallpaperFileUtils.readAssetText(getContext(), "lighting_list.json");
        Log.d("LightingFragment", "initPresetDataInitialization: " + liveStr);
        try {
            List<LightingWallpaperItem.DataBean> dataBeansT = new Gson().fromJson(liveStr, new DataBeanListToken().getType());
            if (null == sharedPreferences) {
                sharedPreferences = getContext().getSharedPreferences("3d_live", 0);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (null != dataBeansT && !dataBeansT.isEmpty()) {
                editor.putString("lighting_live_1", new Gson().toJson(dataBeansT.subList(0, dataBeansT.size()))).apply();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A null list is treated as empty. Page 1 replaces the adapter data and clears loading, fail
     * and refresh states; later pages append. An empty result marks everything loaded and leaves
     * page unchanged, while a non-empty one advances it: page 2 with 20 rows moves page to 3.
     */
    void updateWallpaperListUI(List<LightingWallpaperItem.DataBean> rows) {
        if (rows == null) {
            rows = Collections.emptyList();
        }
        if (page == 1) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setData(rows);
        } else {
            adapter.addData(rows);
        }
        if (rows.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }
        // Tells the list how many rows the last load added, including zero.
        recyclerView.setLoadedCount(rows.size());
        if (rows.size() > 0) {
            page++;
        }
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    @Override
    protected Class<?> getDetailClass() {
        return LightingPreViewActivity.class;
    }

    /**
     * With no tapped item this does nothing. Otherwise the item's id is added to the unlocked set,
     * the set is saved, the item is marked unlocked and its row is redrawn.
     */
    @Override
    protected void unlockItem() {
        if (currentItem == null) {
            return;
        }
        unlockedIds.add(currentItem.getId());
        currentItem.setLock(false);
        WallpaperPrefs.getInstance().setLightingNoVideoIds(unlockedIds);
        recyclerView.refreshItem(position);
    }

    @Override
    public void onItemClick(int position, Object data) {
        currentItem = (LightingWallpaperItem.DataBean) data;
        this.position = position;
        // The unlocked id set and the reward ad slot are both created on the first tap and reused
        // on later taps.
        if (rewardAd == null) {
            unlockedIds = new HashSet<>(WallpaperPrefs.getInstance().getLightingNoVideoIds());
            rewardAd = AdSlot.obtain(AppUtils.buildAdRequest(getActivity
                            (), R.string.gms_insert_lighting_id, R.string.gms_insert_lighting
                    , R.string.gms_insert_lighting_f),
                    "I_Lt", GrayStatus.wallpaper_detail_back, GrayStatus
                            .wallpaper_detail_back_control);
        }
        // Locked items go through the reward dialog. When showAddToPhoneHint returns true it has
        // taken over, and the detail screen is not opened here.
        if (!unlockedIds.contains(currentItem.getId())) {
            if (WallpaperFragment.showAddToPhoneHint(getActivity(), rewardAd, rewardListener,
                    downloadCallback)) {
                return;
            }
        }
        // Reached for unlocked items, or when the hint dialog did not take over.
        startDetailActivity();
    }

    @Override
    protected Parcelable getDetailBean() {
        return currentItem;
    }

}
