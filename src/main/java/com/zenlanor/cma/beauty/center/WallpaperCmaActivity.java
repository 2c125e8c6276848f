/*
 * Opens ThemeWallpaperActivity on tab 1 once storage permission is granted, and finishes itself in
 * every outcome. A launch carrying the LAUNCHER category flushes EventLogger before the request.
 * On grant it starts the activity with a fresh intent, finishes, then tracks the wallpaper button
 * click. Unlike BeautyCenterEntrance, it forwards no extras from its own intent.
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

public class WallpaperCmaActivity extends CmaActivity {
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
                    // This local intent shadows the captured launch intent, so nothing from
                    // getIntent() reaches the new activity.
                    Intent intent = new Intent(getApplicationContext(), ThemeWallpaperActivity.class);
                    intent.putExtra("currentTab", 1);
                    startActivity(intent);
                    finish();
                    FirebaseTracker.getInstance().track("homepage_click_wp_btn");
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
