/*
 * Describes the launcher grid item for the banner card: it spans 2 cells wide and 4 high, and its
 * container layout is the banner card item.
 */
package com.zenlanor.cma.ads.widget;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

public class BannerAdsWidgetInfo extends AbstractItemInfo {
    public BannerAdsWidgetInfo() {
        spanY = 4;
        spanX = 2;
    }

    @Override
    public int getSpanX() {
        return spanX;
    }

    @Override
    public int getSpanY() {
        return spanY;
    }

    @Override
    public int getContainerId() {
        return R.layout.launcher_banner_ads_card_item;
    }
}
