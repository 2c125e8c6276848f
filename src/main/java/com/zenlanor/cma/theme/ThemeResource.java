package com.zenlanor.cma.theme;

import android.content.Context;
import android.graphics.Bitmap;

public interface ThemeResource {
    public int getIndex();

    public Bitmap loadBitmap(String fileName);//加载bitmap

    public Bitmap loadBitmap(String dirName, String iconName);

    boolean isEnabled();

    /**
     * ThemeApplyTask sets theme_theme_apply to true only when this returns true for the freshly
     * refreshed resource.
     */
    boolean isAvailable(Context context);//主题是否可用

    Bitmap loadThumbnail(String name);

    boolean isDefault();

    Bitmap loadIcon(String iconName);

    boolean hasPreview();

    Bitmap loadPreview();

    boolean hasCustomIcons();

    ThemeSource getSource();

    boolean isApplied();

    /** The colour of icon labels, or -1 when the theme sets none. */
    int getTextColor();

    /** The colour of widget texts (time, weather), or -1 when the theme sets none. */
    int getWidgetTextColor();

    /** The text colour of the time and weather layer, or -1 when the theme sets none. */
    int getColor();

    /** The tint of widget icons, or -1 when the theme sets none. */
    int getTintColor();

    /** Whether icon backgrounds take their colours from each icon (smart palette). */
    boolean isAdaptive();

    /** Whether every icon is drawn over the theme's gradient mask. */
    boolean isGradient();

    /** Whether icons get a drop shadow. */
    boolean isShadow();

    /** Makes the theme's icon style images ready before icons are drawn. */
    void apply();
}
