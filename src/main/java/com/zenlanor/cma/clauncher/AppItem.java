/*
 * Plain holder of an app's icon, label and package name; equality and hash depend only on the
 * package name.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.drawable.Drawable;

/**
 * An app in a settings list: its icon, label and package. Two items of one package are equal.
 */
public class AppItem {
    private Drawable icon;
    private String label;
    private String packageName;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        // An item whose package name is null equals nothing, not even itself, although its hash is
        // 0.
        return o instanceof AppItem && packageName != null && packageName.equals(((AppItem) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
