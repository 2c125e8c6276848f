/*
 * Builds content URIs for the theme and wallpaper paths of a content provider whose authority
 * depends on the running app's package name. The constructor caches that package name once, and
 * each buildUri call asks getAuthority for the authority again.
 */
package com.zenlanor.elegant;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 获取URI地址
 */
public class ElegantProviderUris {

    public String packageName = null;

    public boolean isLiteBuild = false;

    public ElegantProviderUris(Context context) {
        packageName = context.getPackageName();
        // True only when the package name exactly equals the lite package string.
        isLiteBuild = TextUtils.equals(packageName, "com.cma.cyou.launcher.lite");
    }

    public String getAuthority() {
        if (TextUtils.equals(packageName, "com.zenlanor.cma.clauncher")) {
            return "com.zenlanor.providers.elegantprovider";
        } else if (TextUtils.equals(packageName, "com.cma.cyou.launcher.lite")) {
            return "com.zenlanor.providers.elegantprovider_lite";
        } else if (TextUtils.equals(packageName, "com.melbetor.xs.launcher.ios12.theme")) {
            return "com.melbetor.xs.launcher.ios12.theme" + ".com.zenlanor.providers.elegantprovider_lite_new";
        }

        return "";
    }

    public Uri buildUri(boolean isNotify, int fontId) {
        Uri uri = null;
        String authority = getAuthority();
        switch (fontId) {
        // 主题
        case 291:
            uri = Uri.parse("content://" + authority + "/theme");
            break;
        // 壁纸
        case 564:
            uri = Uri.parse("content://" + authority + "/wallaper");
            break;
        default:
            break;
        }
        if (isNotify && uri != null) {
            uri = ContentUris.withAppendedId(uri, 1L);
        }
        return uri;
    }
}
