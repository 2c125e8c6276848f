/*
 * Gives theme resources inert defaults, so subclasses override only what a theme supplies: no
 * bitmaps, no preview, not available, and -1 for every colour. getIndex, isEnabled, isDefault,
 * getSource and isApplied are left to subclasses, which is why the class is abstract.
 */
package com.zenlanor.cma.theme;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenlanor.cma.clauncher.LauncherApplication;

public abstract class BaseThemeResource implements ThemeResource {

    LauncherApplication application;
    int index;

    public BaseThemeResource(LauncherApplication application, int index) {
        this.application = application;
        this.index = index;
    }

    @Override
    public Bitmap loadBitmap(String idName) {
        return null;
    }

    public Bitmap decodeBitmap(int resId) {
        return null;
    }

    @Override
    public Bitmap loadThumbnail(String name) {
        return null;
    }

    @Override
    public Bitmap loadIcon(String iconName) {
        return null;
    }

    @Override
    public boolean hasPreview() {
        return false;
    }

    @Override
    public Bitmap loadPreview() {
        return null;
    }

    @Override
    public boolean hasCustomIcons() {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Defaults to false, and ThemeApplyTask sets the applied flag in preferences only when the
        // current resource reports true here.
        return false;
    }

    @Override
    public Bitmap loadBitmap(String dirName, String iconName) {
        return null;
    }

    @Override
    public int getTextColor() {
        // -1 is the interface's "no colour set" value. The three colour getters below delegate
        // here, so overriding this one method changes all four.
        return -1;
    }

    @Override
    public int getWidgetTextColor() {
        return getTextColor();
    }

    @Override
    public int getColor() {
        return getTextColor();
    }

    @Override
    public int getTintColor() {
        return getTextColor();
    }

    @Override
    public boolean isAdaptive() {
        return false;
    }

    @Override
    public boolean isGradient() {
        return false;
    }

    @Override
    public boolean isShadow() {
        return false;
    }

    @Override
    public void apply() {
    }
}
