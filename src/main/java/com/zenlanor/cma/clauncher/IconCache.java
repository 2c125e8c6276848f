package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResource;

import java.util.HashMap;

/**
 * Icons and labels of activities, drawn in the current theme's style and kept until the theme
 * changes.
 */
public class IconCache {
    private final LauncherApplication context;
    private final PackageManager packageManager;
    private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();
    private Bitmap defaultIcon;
    private ShortcutConfig shortcutConfig;

    public IconCache(LauncherApplication context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /** The density bucket the theme's images are picked for. */
    public int getThemeIndex() {
        return LauncherApplication.densityDpi;
    }

    public void setShortcutConfig(ShortcutConfig shortcutConfig) {
        this.shortcutConfig = shortcutConfig;
    }

    public Drawable getDefaultDrawable() {
        return getResourceDrawable(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    /** The icon of an activity that shows none of its own. */
    public synchronized Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = IconUtilities.createIcon(getDefaultDrawable(), context, 1);
        }
        return defaultIcon;
    }

    public boolean isDefaultIcon(Bitmap icon) {
        return icon != null && icon == defaultIcon;
    }

    public Drawable getResourceDrawable(Resources resources, int id) {
        Drawable d = null;
        try {
            d = resources.getDrawableForDensity(id, LauncherApplication.densityDpi);
        } catch (Resources.NotFoundException e) {
            d = null;
        }
        return d != null ? d : Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon);
    }

    public String getTitle(ResolveInfo info) {
        CharSequence label = info.loadLabel(packageManager);
        return label == null ? info.activityInfo.name : label.toString();
    }

    /**
     * The styled icon of the activity an intent launches: the theme's own icon for it when the theme
     * has one, else the app's icon in the theme's shape.
     */
    public synchronized Bitmap getIcon(Intent intent) {
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component == null && intent != null) {
            ResolveInfo resolved = packageManager.resolveActivity(intent, 0);
            if (resolved != null) {
                component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
            }
        }
        if (component == null) {
            return getDefaultIcon();
        }
        Bitmap icon = icons.get(component);
        if (icon != null && !icon.isRecycled()) {
            return icon;
        }
        ThemeResource theme = ThemeManager.getInstance().getCurrentResource();
        if (theme != null && theme.hasCustomIcons()) {
            String key = shortcutConfig == null ? null
                    : shortcutConfig.findShortcutKey(component.getPackageName(), component.getClassName());
            icon = key != null ? theme.loadIcon(key) : theme.loadBitmap(component.getPackageName(), component.getClassName());
            if (icon != null) {
                icon = IconUtilities.createIcon(icon, context, 2);
            }
        }
        if (icon == null) {
            try {
                Drawable d = packageManager.getActivityIcon(component);
                icon = IconUtilities.createIcon(d, context, 0);
            } catch (PackageManager.NameNotFoundException e) {
                icon = null;
            }
        }
        if (icon == null) {
            icon = getDefaultIcon();
        }
        icons.put(component, icon);
        return icon;
    }

    /** Forgets every icon, for a new theme. */
    public synchronized void flush() {
        icons.clear();
        defaultIcon = null;
    }

    /** Drops the cached icons to free memory; they are drawn again when asked for. */
    synchronized void trimMemory() {
        icons.clear();
    }
}
