/*
 * Launcher entry point that opens ThemeWallpaperActivity on its first tab once storage permission
 * is granted, and otherwise just closes. A launch with the LAUNCHER category flushes EventLogger
 * before the permission request. On grant it records the enter_beauty_center stats event and
 * copies the caller's from_drawer flag (false when absent) into the new intent. It copies from_tag
 * only when present, then starts the activity, finishes, and tracks the themes button click. A
 * one-time denial and a permanent denial both just finish.
 */
package com.zenlanor.cma.beauty.center;

import android.content.Intent;
import android.os.Bundle;

import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.elegant.ThemeWallpaperActivity;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.permission.PermissionHelper;

import java.util.Set;

import stats.tracking.StatsTracker;

public final class BeautyCenterEntrance extends CmaActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (null != intent) {
            Set<String> categories = intent.getCategories();
            if (null != categories) {
                if (categories.contains(Intent.CATEGORY_LAUNCHER)) {
                    EventLogger.flush();
                }
            }
        }

        {
            PermissionHelper.requestStorage(this, new PermissionHelper.GrantCallback() {
                @Override
                public void onGranted() {
                    StatsTracker.beginEvent("enter_beauty_center");
                    StatsTracker.endEvent("enter_beauty_center");

                    Intent intentTemp = new Intent(getApplicationContext(),
                            ThemeWallpaperActivity.class);
                    intentTemp.putExtra("currentTab", 0);
                    // The captured launch intent may be null; in that case neither extra is
                    // copied.
                    if (null != intent) {
                        intentTemp.putExtra("from_drawer", intent.getBooleanExtra("from_drawer", false));
                        if (intent.hasExtra("from_tag")) {
                            intentTemp.putExtra("from_tag", intent.getStringExtra("from_tag"));
                        }
                    }
                    BeautyCenterEntrance.this.startActivity(intentTemp);
                    finish();
                    FirebaseTracker.getInstance().track("homepage_click_themes_btn");
                }

                @Override
                public void onDenied() {
                    finish();
                }

                @Override
                public void onAlwaysDenied() {
                    finish();
                }
            });
        }

    }
}
