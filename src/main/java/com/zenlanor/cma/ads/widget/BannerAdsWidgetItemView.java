/*
 * One page of the banner pager, wrapping a native ad layout and a separate ad container.
 * onFinishInflate binds the ad layout once. Each setupView overload then shows a CacheKey in that
 * layout and hides both the name container and the ad container.
 */
package com.zenlanor.cma.ads.widget;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.model.CacheKey;
import ad.mobo.base.view.NativeControllerLayout;
import ad.mobo.common.network.MoboAdItem;
import com.zenlanor.cma.beauty.center.BeautyCenterItem;
import com.zenlanor.cma.clauncher.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BannerAdsWidgetItemView extends FrameLayout {

    private NativeControllerLayout nativeAdLayout;
    private View adContainer ;

    public BannerAdsWidgetItemView(Context context) {
        super(context);
    }

    public BannerAdsWidgetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdsWidgetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns without a change on null; otherwise shows the key in the native ad layout and makes
     * it visible.
     */
    private void setupAdView(CacheKey info) {
        if(info == null) return;
        nativeAdLayout.setNativeResoponseInfo(info);
        nativeAdLayout.setVisibility(VISIBLE);
    }

    /**
     * The native layout is bound to its item layout and view holder once here, so setupView calls
     * only need to swap the data.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adContainer = this.findViewById(R.id.ad_container);
        nativeAdLayout = findViewById(R.id.controller_wrapper);


        nativeAdLayout.bindViews(R.layout.launcher_beauty_wallpaper_card_item, BaseUtil.createAdViewHolder());
        nativeAdLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
        adContainer.setVisibility(VISIBLE);
    }

    /**
     * Returns on null. Otherwise it builds a local wallpaper-type ad item with the action text
     * from resources and no app name or URLs, wraps it in a CacheKey and shows it.
     */
    public void setupView(BeautyCenterItem data) {
        MoboAdItem adItem ;
        if(data == null) return;
        LinearLayout ll = (LinearLayout) findViewById(R.id.beauty_item_name_container);
        if(ll != null) ll.setVisibility(GONE);
        adItem = new MoboAdItem();
        adItem.action = getResources().getString(R.string.ads_local_move_wallpaper_setting);
        adItem.app_name = null;
        adItem.banner_url = null;
        adItem.icon_url = null;
        adItem.download_url = null;
        adItem.type = "wallpaper";
        CacheKey info = new CacheKey(adItem, "moboapps", "wallpaper item null");
        setupAdView(info);
        adContainer.setVisibility(GONE);
    }

    /**
     * Called from BannerAdsWidget.setItemView for each loaded ad key; null leaves the view as it
     * was.
     */
    public void setupView(CacheKey data) {
        if(data == null) return;
        LinearLayout ll = (LinearLayout) findViewById(R.id.beauty_item_name_container);
        if(ll != null) ll.setVisibility(GONE);
        nativeAdLayout.setNativeResoponseInfo(data);
        nativeAdLayout.setVisibility(VISIBLE);
        adContainer.setVisibility(GONE);
    }
}
