/*
 * Shows a paged two-column grid of 4K wallpapers fetched from the network, with a loading overlay,
 * a fail page with a reload button, and pull-to-refresh. Loading starts through the inherited
 * loadData. Each fetchData call requests the current page of 20 items. A successful page is cached
 * and then shown through showWallpapers, which advances page and lastItemId. A failed page falls
 * back to its cached copy, or else to lists seeded from a bundled asset. Tapping a locked item may
 * go through the reward flow before the preview activity opens.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.Context;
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.elegant.util.AppUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.LivepaperMgr;
import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.ads.AdSlot;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.gallery.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.gallery.FourKWallpaperAdapter;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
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

import common.util.text.builder.LogMessageBuilder;
import retrofit2.Call;

public class FourKFragment extends BaseInitFragment implements View.OnClickListener,
    BaseWallpaperAdapter.OnItemClickListener, LoadMoreRecyclerView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private FourKWallpaperAdapter adapter;

    FourKWallpaperItem.DataBean selectedItem;

    /**
     * Id of the last item shown. 0 means nothing is shown yet, which makes showWallpapers replace
     * the list instead of appending and selects the fail-page handling in onFailure.
     */
    private int lastItemId = 0;
    /**
     * 1-based number of the next page to request. It is raised only when a page returns at least
     * one item.
     */
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout failLayout;
    private TextView reloadButton;

    // 100000: initial, 100001: loading started with network, 100002: no network
    int errorCode = 100000;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Logs which failure state the retry comes from, then shows the loading overlay again and
        // requests the current page.
        if (R.id.tv_reload == id) {
            if (errorCode == 100001) {
                EventTracker.getInstance().trackEvent("reload_fail_page_show_net_ok_retry");
            } else if (errorCode == 100002) {
                EventTracker.getInstance().trackEvent("reload_fail_page_show_net_no_retry");
            }
            EventTracker.getInstance().trackEvent("homepage_reload_click");
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            fetchData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without mounted storage a placeholder layout is used; initViews makes the same check, so
        // no list views are looked up in that case.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_4k, container, false);
        }
        return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    @Override
    public void onRefresh() {
        // Resetting both counters makes the next result replace the list from page 1 instead of
        // appending to it.
        lastItemId = 0;
        page = 1;
        recyclerView.setHasLoadAll(false);
        fetchData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter exists only when initViews found the list views; the one-second delay lets the
        // list settle before it checks whether to load more.
        if (adapter != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.checkAutoLoad();
                }
            }, 1000);
        }
    }

    @Override
    protected void unlockItem() {
        // Persists the whole unlocked set so the item stays unlocked after a restart, then redraws
        // the row at the position saved in onItemClick.
        unlockedIds.add(selectedItem.getId());
        selectedItem.setLock(false);
        WallpaperPrefs.getInstance().set4kNoVideoIds(unlockedIds);
        recyclerView.refreshItem(position);
    }

    private ActionSheet.ActionListener downloadAction = new ActionSheet.ActionListener() {
        @Override
        public void onDownload() {
            String targetSavePath = AppUtils.get4kWallpaperPath(getActivity(), selectedItem);
            // No download is started when no save path can be built for the item.
            if (TextUtils.isEmpty(targetSavePath)) {
                return;
            }
            DownloadUtil.getInstance().downloadFile(selectedItem.getPreview(), targetSavePath, null);
        }
    };

    @Override
    public void onItemClick(int position, final Object itemBean) {
        final FourKWallpaperItem.DataBean item = (FourKWallpaperItem.DataBean) itemBean;
        if (item == null) {
            return;
        }

        // Only the first 101 positions (0 to 100) are logged, each under an event name that ends
        // with the item title.
        if (position <= 100) {
            EventTracker.getInstance().trackEvent(LogMessageBuilder.begin("wallpaper_4k_thumbnail_click_").append((item.getTitle())).toString());
        }

        selectedItem = item;
        this.position = position;

        // On the first click the saved unlocked ids are copied into a new set and the reward ad
        // slot is built; later clicks reuse both.
        if (rewardAd == null) {
            unlockedIds = new HashSet<>(WallpaperPrefs.getInstance().get4kNoVideoIds());
            rewardAd = AdSlot.obtain(AppUtils.buildAdRequest(getActivity(), R.string.gms_insert_4K_id, R.string.gms_insert_4K, R.string.gms_insert_4K_f),
                    "I_4K", GrayStatus.wallpaper_detail_back, GrayStatus.wallpaper_detail_back_control);
        }
        // Already unlocked items skip the hint. For a locked item, a true result from the hint
        // stops here, and the preview opens later only through rewardListener.onClose after a
        // reward is earned.
        if (!unlockedIds.contains(selectedItem.getId())) {
            if (WallpaperFragment.showAddToPhoneHint(getActivity(), rewardAd, rewardListener, downloadAction)) return;
        }

        startDetailActivity();
    }

    @Override
    protected Parcelable getDetailBean() {
        return selectedItem;
    }

    @Override
    protected Class<?> getDetailClass() {
        return FourKPreViewActivity.class;
    }

    @Override
    protected void loadData() {
        // With a network, errorCode becomes 100001 right after the request is queued. Without one,
        // the fail page shows at once and no request is made.
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            fetchData();
            errorCode = 100001;
        } else {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            errorCode = 100002;
            EventTracker.getInstance().trackEvent("reload_fail_page_show_net_no");
        }
    }

    private void fetchData() {
        // Captured so a response can be matched against page as it stands when the answer arrives.
        final int requestPage = page;
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", LivepaperMgr.getInstance().getPackageName());
        map.put("versionCode", AppUtils.getVersionCode(getContext()));
        // 20 per page matches the 20-item slices that initPresetData stores per page.
        map.put("pageSize", Integer.toString(20));
        map.put("page", Integer.toString(page));
        Call<FourKWallpaperItem> call = RetrofitNetwork.INSTANCE.getRequest().get4KWallpaper(map);
        call.enqueue(new CommonCallback<FourKWallpaperItem>() {

            @Override
            public void onFailure(Throwable throwable) {
                // lastItemId is still 0 only while nothing has been shown, so this event marks a
                // failure of the first load.
                if (lastItemId == 0) {
                    EventTracker.getInstance().trackEvent("first_open_4k_request_fail");
                }
                EventTracker.getInstance().trackEvent("reload_fail_page_show_net_ok");
                Log.d("FourKFragment", "fetchData onFailure");
                Log.d("FourKFragment", "throwable " + throwable.getMessage());
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                // A null context means the fragment is no longer attached; the cache reads below
                // need one.
                if (getContext() == null) {
                    return;
                }

                // The cached copy of the page that just failed is shown in place of the network
                // result.
                List<FourKWallpaperItem.DataBean> cachedWallipapers =
                        WallpaperPrefs.get4kWallpapers(getContext(), page);
                if (cachedWallipapers != null && !cachedWallipapers.isEmpty()) {
                    showWallpapers(cachedWallipapers);
                } else {
                    // Read before showWallpapers runs, because showWallpapers hides the loading
                    // overlay while lastItemId is 0.
                    boolean wasLoading = loadingLayout.getVisibility() == View.VISIBLE;
                    initPresetData();
                    showWallpapers(WallpaperPrefs.get4kWallpapers(getContext(), page));
                    // A failure after items are shown, including the bundled ones just shown,
                    // gives an inline load error, not the full fail page.
                    if (lastItemId > 0) {
                        recyclerView.setLoadError(true);
                        failLayout.setVisibility(View.GONE);
                    } else {
                        // With nothing shown, the fail page appears only if this load had shown
                        // the loading overlay.
                        if (wasLoading) {
                            failLayout.setVisibility(View.VISIBLE);
                        } else {
                            failLayout.setVisibility(View.GONE);
                        }
                    }
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(FourKWallpaperItem response) {
                Log.d("FourKFragment", "fetchData onResponse");
                // A nonzero ret is treated as a failed request.
                if (response.getRet() != 0) {
                    onFailure(null, new Exception());
                    return;
                }
                if (getContext() == null) {
                    return;
                }
                // A late answer for a page asked before a refresh is dropped.
                if (requestPage != page) {
                    return;
                }
                List<FourKWallpaperItem.DataBean> wallpapers = response.getData();
                // Cached under the current page number before showWallpapers increments it, so
                // onFailure can later read the same page back.
                WallpaperPrefs.save4kWallpapers(getContext(), wallpapers, page);
                showWallpapers(wallpapers);
            }
        });
    }

    // Splits the bundled asset list into the cached pages "4k_live_1".."4k_live_5".
    private void initPresetData() {
        String text = WallpaperFileUtils.readAssetText(getContext(), "fourk_list.json");
        Log.d("FourKFragment", "initPresetDataInitialization: " + text);
        try {
            List<FourKWallpaperItem.DataBean> list = new Gson().fromJson(
                    text, new FourKListTypeToken(this).getType());
            if (prefs == null) {
                prefs = getContext().getSharedPreferences("3d_live", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor edit = prefs.edit();
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < 5; i++) {
                    if (i!=4) {
                        edit.putString("4k_live_" + (i + 1), new Gson().toJson(list.subList(i * 20, (i + 1) * 20))).apply();
                    } else {
                        edit.putString("4k_live_" + (i + 1), new Gson().toJson(list.subList(i * 20, list.size()))).apply();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Null is treated as an empty list. The first page replaces the adapter data, hides both
     * overlays and enables pull-to-refresh; later pages are appended. For example, 20 items on
     * page 1 set page to 2, while an empty page 3 marks the list as fully loaded and leaves page
     * at 3.
     */
    private void showWallpapers(List<FourKWallpaperItem.DataBean> wallpapers) {
        if (wallpapers == null) {
            wallpapers = Collections.emptyList();
        }
        if (lastItemId == 0) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);

            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setData(wallpapers);
        } else {
            adapter.addData(wallpapers);
        }
        if (wallpapers.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }
        recyclerView.setLoadedCount(wallpapers.size());
        if (wallpapers.size() > 0) {
            lastItemId = wallpapers.get(wallpapers.size() - 1).getId();
            page++;
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getBoolean("is_vip_user");
        }
        // The views exist only in the mounted-storage layout chosen by onCreateView; otherwise
        // these fields stay null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh stays off until the first list is shown or the first request fails.
            refreshLayout.setEnabled(false);

            recyclerView = findView(R.id.rv_4k);
            loadingLayout = findView(R.id.ll_loading);
            failLayout = findView(R.id.ll_fail);
            reloadButton = findView(R.id.tv_reload);
            reloadButton.setOnClickListener(this);
            EventTracker.getInstance().trackEvent("wallpaper_4k_page_show_retry");
            adapter = new FourKWallpaperAdapter(getContext());
            FixGridLayoutManager layoutManager = new FixGridLayoutManager(getContext(), 2);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            recyclerView.setOnLoadMoreListener(this);

            // Returns to the initial state each time the views are rebuilt.
            if (errorCode != 100000) {
                errorCode = 100000;
            }
        }
    }

    /**
     * Requests the current page without resetting page or lastItemId, so the result is appended to
     * the shown list.
     */
    public void reloadData() {
        fetchData();
    }

    /**
     * Static, so all instances share it; initPresetData creates it on its first run, using the
     * "3d_live" preferences file.
     */
    private static SharedPreferences prefs;
}
