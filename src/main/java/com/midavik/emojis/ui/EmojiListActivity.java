/*
 * Shows one category's wallpapers in a four-column grid, loaded through EmojiListRequest with the
 * activity as its listener. Tapping a wallpaper opens the share dialog directly when the category
 * is unlocked or no reward ad is set. Otherwise it shows the reward ad, and earning the reward
 * stores the per-category flag "has_emoji_unlock_<cate_id>" in AppCache. The reward dialog and the
 * interstitial come from AdPurchaseListener after the billing check. Three counters track exits
 * from the ad page, from watching an ad and from the share page, and each one gates the exit ad
 * through its GrayStatus flag.
 */
package com.midavik.emojis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlanor.elegant.util.AppUtils;
import com.midavik.emojis.billing.BillingManager;
import com.midavik.emojis.billing.BillingProducts;
import com.midavik.emojis.network.entity.CategoryBean;
import com.midavik.emojis.network.entity.GrayStatus;
import com.midavik.emojis.network.entity.WallpaperBean;
import com.midavik.emojis.network.request.EmojiListRequest;
import com.midavik.emojis.network.request.IRequestListener;
import com.midavik.launcher.emojis.R;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.model.AdGroup;
import app.emoji.picker.adapter.WallpaperAdapter;
import ads.config.AdUnitConfig;
import lib.emoji.base.data.AppCache;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;
import ui.dialog.EmojiShareDialog;

import java.util.List;

public class EmojiListActivity extends RewardBaseActivity
        implements IRequestListener, View.OnClickListener {
    /**
     * Counts closings of the unlock dialog; used by onContentReady.
     */
    private int adsPageQuitCount = 0;
    /**
     * Counts reward ads closed without a reward; used by onRewardAdClosedNoReward.
     */
    private int adsWatchingQuitCount = 0;
    /**
     * Package-visible so that the static onSharePageClosed can increment it.
     */
    int sharePageQuitCount = 0;

    private TextView titleView;
    private WallpaperBean selectedWallpaper;
    private EmojiShareDialog shareDialog;

    private SwipeRefreshLayout refreshLayout;
    private ImageView lockIcon;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout failLayout;

    private boolean unlocked;
    private WallpaperAdapter gridAdapter;
    private CategoryBean category;

    private EmojiListRequest listRequest;

    // Shows the exit ad after the share page is closed, every second time when the gray control is on.
    static void onSharePageClosed(EmojiListActivity activity) {
        // With the control on, closes 1 and 3 show the ad and closes 2 and 4 skip it. With the
        // control off, every close shows it.
        int count = ++activity.sharePageQuitCount;
        if (!GrayStatus.emoji_share_page_close_control || count % 2 != 0) {
            activity.showExitAd();
        }
    }

    public static void start(Fragment from, int requestCode, CategoryBean categoryItem,
            int position) {
        Intent intent = new Intent(from.getActivity(), EmojiListActivity.class);
        // The activity reads the category back with getParcelableExtra, so CategoryBean has to
        // travel as a Parcelable.
        intent.putExtra("category", categoryItem);
        intent.putExtra("emoji_id", position);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_detail);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.emoji_colorPrimary);
        refreshLayout.setOnRefreshListener(new EmojiListRefreshListener(this));

        titleView = (TextView) findViewById(R.id.tv_title);
        lockIcon = (ImageView) findViewById(R.id.iv_lock);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        failLayout = (LinearLayout) findViewById(R.id.ll_fail);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_reload).setOnClickListener(this);

        final AdGroup adResult = BaseUtil.buildAdResult(AdUnitConfig.reward.getAdUnitId(), 1, 
                BaseUtil.buildAdSourceList(AdUnitConfig.reward.getAppKey(), AdUnitConfig.reward.getPlacementId(), "", "", ""));
        // The check calls back into AdPurchaseListener, which sets rewardAd and backAd on this
        // activity when the no-ads product is not owned.
        BillingManager billing = new BillingManager(this, BillingProducts.getProducts());
        billing.checkPurchase(BillingProducts.getNoAdsProductId(),
                new AdPurchaseListener(this, "emoji", adResult));

        shareDialog = new EmojiShareDialog(this);
        shareDialog.setShareCallback(new EmojiListRewardListener(this));

        category = getIntent().getParcelableExtra("category");
        int emoji_id = getIntent().getIntExtra("emoji_id", -1);
        // The title, adapter and request are created only when the category extra is present.
        if (category != null) {
            EventTracker.getInstance().logEvent("emoji_detail_page_show_" + category.getCate_name());

            titleView.setText(category.getCate_name());
            // The unlock state is kept per category id, so unlocking one category leaves the
            // others locked.
            unlocked = AppCache.getInstance().getBoolean(
                    "has_emoji_unlock_" + category.getCate_id(), false);
            lockIcon.setVisibility(unlocked ? View.GONE : View.VISIBLE);

            gridAdapter = new WallpaperAdapter(this, 4);
            gridAdapter.setOnItemClickListener(new WallpaperClickListener(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(
                    this, 4));
            recyclerView.setAdapter(gridAdapter);

            listRequest = new EmojiListRequest(this, category.getCate_id(), this);
            // When there is no network at start, the fail layout is shown and no request is sent;
            // the reload button retries.
            if (AppUtils.isNetworkAvailable(this)) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                listRequest.requestDataFromServer();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }

            // The share dialog uses the same image size as a grid cell.
            shareDialog.setImageSize(gridAdapter.getItemSize());
        }
    }

    public void reloadList() {
        if (listRequest != null) {
            listRequest.onRefresh();
        }
    }

    public void selectWallpaper(WallpaperBean bean) {
        // Stored before the ad is shown, so onRewardAdClosedEarned can open this wallpaper after
        // the ad closes.
        selectedWallpaper = bean;

        if (unlocked || rewardAd == null) {
            shareDialog.showImage(selectedWallpaper.getThumbnail());
            shareDialog.show();

            EventTracker.getInstance().logEvent("emoji_share_page_show_" + category.getCate_name());
        } else {
            String name = category.getCate_name();
            if (rewardAd != null)
                rewardAd.showFor(name);

            EventTracker.getInstance().logEvent("emoji_ads_page_show_" + category.getCate_name());
        }
    }

    @Override
    public void onRequestFailure(int pageIndex) {
        refreshLayout.setRefreshing(false);

        // The fail layout replaces the list only while the loading layout is up, from the first
        // load or the reload button. A pull-to-refresh failure only stops the spinner and keeps
        // the loaded list.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSuccess(int pageIndex, Object t) {
        // The raw IRequestListener gives an Object, cast here to the wallpaper list that
        // EmojiListRequest delivers.
        List<WallpaperBean> list = (List<WallpaperBean>) t;

        refreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Each received page goes to gridAdapter.setItems whatever its pageIndex. An empty list
        // still hides the loading and fail layouts.
        gridAdapter.setItems(list);
    }

    @Override
    protected void onRewardEarned() {
        unlocked = true;
        // Persisted, so later visits to this category open the share dialog without an ad.
        AppCache.getInstance().putBoolean(
                "has_emoji_unlock_" + category.getCate_id(), unlocked);
        lockIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onRewardAdClosedEarned() {
        shareDialog.showImage(selectedWallpaper.getThumbnail());
        shareDialog.show();
    }

    @Override
    void onRewardAdClosedNoReward() {
        adsWatchingQuitCount++;
        int count = adsWatchingQuitCount;
        // With the control on, only odd-numbered quits show the exit ad: quit 1 shows it and quit
        // 2 does not. With the control off, every quit shows it.
        if (GrayStatus.incentive_ads_watching_quit_control && count % 2 == 0) {
            // Do nothing
        } else {
            showExitAd();
        }
    }

    @Override
    protected void onContentReady() {
        adsPageQuitCount++;
        int count = adsPageQuitCount;
        // Uses the same odd and even rule as the watching counter, but with a separate counter and
        // its own GrayStatus flag.
        if (GrayStatus.incentive_ads_show_page_quit_control && count % 2 == 0) {
            // Do nothing
        } else {
            showExitAd();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_reload) {
            // The loading layout is shown first, so a failure of this refresh switches to the fail
            // layout in onRequestFailure.
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            if (listRequest != null) {
                listRequest.onRefresh();
            }
        }
    }
}
