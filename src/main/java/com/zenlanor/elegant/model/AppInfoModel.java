/*
 * Builds one market entry from an ApplicationInfo in a single static step: the package manager
 * supplies the label, icon and first install time, and the size is read from the package file on
 * disk.
 */
package com.zenlanor.elegant.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

import java.io.File;

/**
 * An installed app as listed by the market's manager tab: label, icon, package, install time and
 * the size of its package file as text (e.g. "12.40 MB").
 */
public class AppInfoModel {
    public String title;
    public Drawable icon;
    public String packageName;
    public String size;
    public long installTime;

    public AppInfoModel() {
    }

    public static AppInfoModel fromApplicationInfo(ApplicationInfo info, Context context) {
        PackageManager pm = context.getPackageManager();
        AppInfoModel model = new AppInfoModel();
        model.packageName = info.packageName;
        CharSequence label = pm.getApplicationLabel(info);
        // When the package manager gives no label, the package name is shown instead.
        model.title = label == null ? info.packageName : label.toString();
        model.icon = pm.getApplicationIcon(info);
        // A null sourceDir counts as 0 bytes, and File.length also returns 0 for a file that is
        // missing or unreadable.
        long bytes = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
        model.size = Formatter.formatFileSize(context, bytes);
        try {
            PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 0);
            model.installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Left at 0 when the package was gone by the time its install details were asked for.
            model.installTime = 0;
        }
        return model;
    }
}
