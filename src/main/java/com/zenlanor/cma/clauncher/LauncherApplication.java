package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.SoundEffectConstants;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.elegant.analytics.FirebaseTracker;

import java.util.ArrayList;

/**
 * The application: the icon cache, the model and the item provider, the open launcher activities,
 * and the screen metrics every view reads.
 */
public class LauncherApplication extends Application {
    private static LauncherApplication instance;
    private static float density = 1f;
    public static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
    private static int screenWidth;
    private static int screenHeight;
    private static boolean largeScreen;

    public IconCache iconCache;
    public LauncherModel model;
    public LauncherProvider provider;
    /** The launcher's own activities that are open (CmaActivity adds and removes itself). */
    public ArrayList<Activity> activities = new ArrayList<Activity>();

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        checkScreenMetrics();
        PreferencesManager.init(this);
        ShortcutConfig.INSTANCE.initialize(this);
        FirebaseTracker.getInstance().init(this);
        iconCache = new IconCache(this);
        model = new LauncherModel(this, iconCache);
        ThemeManager.getInstance().reload(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkScreenMetrics();
    }

    /** Reads the display size and density again. */
    public static void checkScreenMetrics() {
        if (instance == null) {
            return;
        }
        DisplayMetrics dm = instance.getResources().getDisplayMetrics();
        density = dm.density;
        densityDpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        largeScreen = instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static float getDensity() {
        return density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static boolean isLargeScreen() {
        return largeScreen;
    }

    /** Frees cached icons before big images are decoded. */
    public static void trimImageCache() {
        if (instance != null && instance.iconCache != null) {
            instance.iconCache.trimMemory();
        }
    }

    /** Gives the memory of the images just dropped back. */
    public static void releaseImageCache() {
        System.gc();
    }

    /** The click sound of a tapped menu item. */
    public static void performClickFeedback() {
        if (instance != null) {
            AudioManager audio = (AudioManager) instance.getSystemService(Context.AUDIO_SERVICE);
            audio.playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    void setLauncherProvider(LauncherProvider provider) {
        this.provider = provider;
    }

    public LauncherProvider getLauncherProvider() {
        return provider;
    }

    /** While set, changes of the items reach no observer (the settings reset). */
    public void setIgnoreFavoritesChange(boolean ignore) {
        if (provider != null) {
            provider.setIgnoreChanges(ignore);
        }
    }

    /** Closes the launcher's own open activities. */
    public void clearActivities() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
