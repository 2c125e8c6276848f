/*
 * Holds one launchable activity for the app drawer. The ResolveInfo constructor derives its
 * component, launch intent, icon key and system flag, and the getters read back from the
 * component. Items made with the no-argument constructor have no component until one is set, so
 * the name getters return null until then.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

/**
 * An installed app as the drawer shows it. flags bit 0 marks a system app.
 */
public class AppInfo extends SortableApp {
    public static final int FLAG_SYSTEM = 1;

    public ComponentName componentName;
    /** The launch intent (MAIN/LAUNCHER with the component). */
    public Intent intent;
    public Bitmap iconBitmap;
    public String iconKey;
    public boolean isNewInstall;
    public boolean revealPending;
    public boolean showBadge;
    public boolean fromShortcut;
    public boolean selected;
    public int sortOrder;
    /** The desktop shortcut made from this app, if any. */
    public ShortcutInfo shortcutInfo;

    public AppInfo() {
        // Item type 0 and the drawer container apply to both constructors, since the ResolveInfo
        // one calls this first.
        itemType = 0;
        container = CONTAINER_DRAWER;
    }

    public AppInfo(ResolveInfo info, CharSequence label) {
        this();
        String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The key is the component's flattened package/class string, so two activities of one
        // package get distinct keys.
        iconKey = componentName.flattenToString();
        title = label;
        // Only the system bit of the app's ApplicationInfo flags is copied into this item's flags.
        if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            flags |= FLAG_SYSTEM;
        }
    }

    public String getPackageName() {
        return componentName == null ? null : componentName.getPackageName();
    }

    public String getClassName() {
        return componentName == null ? null : componentName.getClassName();
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public boolean isSystemApp() {
        return (flags & FLAG_SYSTEM) != 0;
    }

    /**
     * Builds a new ShortcutInfo on each call and does not store it in shortcutInfo.
     */
    public ShortcutInfo toShortcutInfo() {
        return new ShortcutInfo(this);
    }

    @Override
    public String toString() {
        return "AppInfo(title=" + title + " component=" + componentName + " index=" + appIndex + ")";
    }
}
