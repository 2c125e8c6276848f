/*
 * Overlay view that reports its visibility through a static flag. onShown sets guideShown and logs
 * a critical themes_guide show event; onHidden clears the flag and ends the show_theme_guide stats
 * event. It offers itself as the overlay view and gives no hit or close rectangles.
 */
package com.zenlanor.cma.beauty.center;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.cma.clauncher.OverlayView;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.Priority;

import stats.tracking.StatsTracker;

public class ThemeGuideView extends FrameLayout implements OverlayView.OverlayCallback {
    private static boolean guideShown = false;

    public static boolean isGuideShown() {
        return guideShown;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Rect getHitRect() {
        return null;
    }

    @Override
    public Rect getCloseRect() {
        return null;
    }

    @Override
    public void onShown() {
        guideShown = true;
        EventLogger.log("themes_guide", "show", "-", 1, Priority.Critical);
    }

    @Override
    public void onHidden() {
        guideShown = false;
        StatsTracker.endEvent("show_theme_guide");
    }

    protected ThemeGuideView() {
        super(null);
    }
}
