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
}
