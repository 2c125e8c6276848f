/*
 * Hosts the theme, wallpaper and local screens as TabHost tabs, each running its own activity, and
 * switches tabs from a RadioGroup. onCreate reads the preference that decides whether the theme
 * tab exists and stores it in the static themeEnabled, which LocalActivity also reads. Tab indices
 * in the currentTab extra count the theme tab. So onCreate and onNewIntent shift them down by one
 * when that tab is hidden, before updateTabSelection checks the matching radio button. Radio
 * changes select tabs by tag, not index, so they do not depend on that shift.
 */
package com.zenlanor.elegant;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.elegant.wallpaper.WallPaperMainActivity;

/**
 * 主题壁纸界面
 */
public class ThemeWallpaperActivity extends TabActivity {
    /** 是否显示主题tab */
    public static boolean themeEnabled;
    /**
     * themeRadio is looked up only when the theme tab is enabled and stays null otherwise.
     */
    private RadioButton themeRadio, wallpaperRadio, localRadio;
    private TabHost tabHost;
    /** 记录是否从NewsActivity页面进入 */
    private boolean fromNewsActivity = false;
    /** 当前点击的tab索引 */
    private int currentTab = 0;
    /** 选中的tab索引 */
    private int selectedTab;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_wallpaper);
        Intent intent = getIntent();
        fromNewsActivity = intent.getBooleanExtra("from_news_activity", false);
        // currentTab is set before applyIntentExtras because that method tests this field rather
        // than the extra.
        currentTab = intent.getIntExtra("currentTab", 0);
        applyIntentExtras(intent);
        int subCurrentTab = intent.getIntExtra("sub_currentTab", 0);
        // Defaults to true when the preference has never been written.
        themeEnabled = getSharedPreferences("new_launcher", Context.MODE_PRIVATE)
                .getBoolean("new_launcher_themes", true);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Passing the activity manager lets setContent take intents, so each tab runs as an
        // embedded activity.
        tabHost.setup(getLocalActivityManager());
        if (themeEnabled) {
            // 主题
            Intent intentTheme = new Intent(ThemeWallpaperActivity.this, ThemeActivity.class);
            intentTheme.putExtra("from_drawer", getIntent().getBooleanExtra("from_drawer", false));
            // The incoming sub-tab reaches only the theme tab, because the variable is overwritten
            // below before the wallpaper intent uses it.
            intentTheme.putExtra("sub_currentTab", subCurrentTab);
            TabSpec themeTabSpec = tabHost.newTabSpec("theme")
                    .setIndicator("theme");
            themeTabSpec.setContent(intentTheme);
            tabHost.addTab(themeTabSpec);
        }
        // 壁纸
        Intent intentWallpaper = new Intent(ThemeWallpaperActivity.this, WallPaperMainActivity.class);
        intentWallpaper.putExtra("from_news_activity", fromNewsActivity);
        // The wallpaper tab ignores the incoming sub-tab. It opens at sub-tab 2 when the
        // themestore_live switch is on, and at 0 otherwise.
        if ((SwitchService.getInstance().isSwitchOn("themestore_live", false))) {
            subCurrentTab = 2;
        } else {
            subCurrentTab = 0;
        }
        intentWallpaper.putExtra("sub_currentTab", subCurrentTab);
        TabSpec wallpaperTabSpec = tabHost.newTabSpec("wallpaper")
                .setIndicator("wallpaper");
        wallpaperTabSpec.setContent(intentWallpaper);
        tabHost.addTab(wallpaperTabSpec);
        Intent intentLocal = new Intent(ThemeWallpaperActivity.this, LocalActivity.class);
        TabSpec localTabSpec = tabHost.newTabSpec("local")
                .setIndicator("local");
        localTabSpec.setContent(intentLocal);
        tabHost.addTab(localTabSpec);
        if (themeEnabled) {
            themeRadio = (RadioButton) findViewById(R.id.main_tab_theme);
            themeRadio.setVisibility(View.VISIBLE);
        }
        wallpaperRadio = (RadioButton) findViewById(R.id.main_tab_wallpaper);
        localRadio = (RadioButton) findViewById(R.id.main_tab_local);
        // Example: with the theme tab hidden, currentTab 1 (wallpaper) becomes 0 and 2 (local)
        // becomes 1, while 0 stays 0.
        if (themeEnabled == false && currentTab > 0) {
            currentTab = currentTab - 1;
        }
        updateTabSelection();
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                if (id == R.id.main_tab_theme) {
                    tabHost.setCurrentTabByTag("theme");
                    selectedTab = 0;
                } else if (id == R.id.main_tab_wallpaper) {
                    tabHost.setCurrentTabByTag("wallpaper");
                    // selectedTab holds the visible index: wallpaper sits at 1 behind the theme
                    // tab, or at 0 without it.
                    selectedTab = themeEnabled ? 1 : 0;
                } else if (id == R.id.main_tab_local) {
                    tabHost.setCurrentTabByTag("local");
                    selectedTab = themeEnabled ? 2 : 1;
                } else {
                    if (themeEnabled) {
                        tabHost.setCurrentTabByTag("theme");
                        selectedTab = 0;
                    } else {
                        tabHost.setCurrentTabByTag("wallpaper");
                        selectedTab = 0;
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent leaves the current tab unchanged.
        if (intent == null) {
            return;
        }
        // Counts the theme tab, so it is shifted as in onCreate when that tab is hidden.
        currentTab = intent.getIntExtra("currentTab", 0);
        applyIntentExtras(intent);
        if (themeEnabled == false && currentTab > 0) {
            currentTab = currentTab - 1;
        }
        updateTabSelection();
    }

    /**
     * Makes the TabHost and the radio group agree on currentTab. A value outside the cases below
     * changes the TabHost only and checks no radio button.
     */
    private void updateTabSelection() {
        tabHost.setCurrentTab(currentTab);
        if (themeEnabled && currentTab == 0) {
            // Guards the case where the theme tab is enabled but themeRadio was never looked up.
            if (themeRadio != null) {
                themeRadio.setChecked(true);
            }
            return;
        } else if (themeEnabled) {
            switch (currentTab) {
            case 1:
                wallpaperRadio.setChecked(true);
                return;
            case 2:
                localRadio.setChecked(true);
                return;
            }
        } else {
            switch (currentTab) {
            case 0:
                wallpaperRadio.setChecked(true);
                return;
            case 1:
                localRadio.setChecked(true);
                return;
            }
        }
    }

    /**
     * Flushes the event logger when the intent lacks a currentTab extra. It also flushes when
     * currentTab is 0 and the intent carries sub_currentTab, change_tag or from_drawer; otherwise
     * it does nothing. It runs before the theme-tab shift, so the unshifted index is what is
     * tested.
     */
    private void applyIntentExtras(Intent intent) {
        if (intent.hasExtra("currentTab")) {
            if (currentTab == 0) {
                if (intent.hasExtra("sub_currentTab")) {
                    EventLogger.flush();
                } else if (intent.hasExtra("change_tag")) {
                    EventLogger.flush();
                } else if (intent.hasExtra("from_drawer")) {
                    if (intent.hasExtra("from_tag")) {
                        EventLogger.flush();
                    } else {
                        EventLogger.flush();
                    }
                }
            }
        } else {
            EventLogger.flush();
        }
    }
}
