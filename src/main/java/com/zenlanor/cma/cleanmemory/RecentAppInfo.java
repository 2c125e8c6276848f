package com.zenlanor.cma.cleanmemory;

import android.graphics.drawable.Drawable;

/**
 * A recently used app: its package and, once loaded, its icon.
 */
public class RecentAppInfo {
    private final String packageName;
    private Drawable iconDrawable;

    public RecentAppInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }
}
