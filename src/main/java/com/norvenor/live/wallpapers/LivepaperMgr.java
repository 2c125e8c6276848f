/*
 * Holds app-wide state in one instance created when the class loads: the Application passed to
 * init, the WallpaperFragment that is currently registered, and a mapping from ten remote flag
 * keys to static GrayStatus booleans. getKeys lists the keys that callers can pass back to
 * setLivepaperGrayStatus, which writes the matching static field. init must run first, because
 * application starts out null.
 */
package com.norvenor.live.wallpapers;

import android.app.Application;

import com.norvenor.live.wallpapers.fragment.WallpaperFragment;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import java.util.HashSet;
import java.util.Set;

public class LivepaperMgr {
    /**
     * Created eagerly, so getInstance never returns null and needs no locking.
     */
    private static LivepaperMgr instance = new LivepaperMgr();
    private Application application;
    private WallpaperFragment mWallpaperFragment;

    public static LivepaperMgr getInstance() {
        return instance;
    }

    public Application getContext() {
        return application;
    }

    /**
     * Builds a new set on each call, so callers may change it freely. Its ten entries are exactly
     * the keys that setLivepaperGrayStatus handles.
     */
    public Set<String> getKeys() {
        Set<String> keys = new HashSet<String>(10);
        keys.add("incentive_ad_watching_quit");
        keys.add("incentive_ad_show_quit");
        keys.add("wallpaper_detail_back");
        keys.add("wallpaper_4k_detail_back");
        keys.add("tip_banner_show_control");
        keys.add("incentive_ad_watching_quit_control");
        keys.add("wallpaper_detail_back_control");
        keys.add("wallpaper_3d_list_return_ads");
        keys.add("wallpaper_4k_list_return_ads");
        keys.add("wallpaper_lighting_list_return_ads");

        return keys;
    }

    /**
     * If init has not been called, application is null and this throws NullPointerException.
     */
    public String getPackageName() {
        return application.getPackageName();
    }

    public WallpaperFragment getWallpaperFragment() {
        return mWallpaperFragment;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Only clears the reference and does nothing to the fragment itself.
     */
    public void removeWallpaperFragment() {
        mWallpaperFragment = null;
    }

    /**
     * A key outside the ten cases falls through the switch and changes nothing, and a null key
     * makes the string switch throw NullPointerException. The write goes to a static field, so
     * every reader of GrayStatus sees it.
     */
    public void setLivepaperGrayStatus(String key, boolean value) {
        switch (key) {
            case "incentive_ad_watching_quit":
                GrayStatus.incentive_ad_watching_quit = value;
                break;
            case "incentive_ad_show_quit":
                GrayStatus.incentive_ad_show_quit = value;
                break;
            case "wallpaper_detail_back":
                GrayStatus.wallpaper_detail_back = value;
                break;
            case "wallpaper_4k_detail_back":
                GrayStatus.wallpaper_4k_detail_back = value;
                break;
            case "tip_banner_show_control":
                GrayStatus.tip_banner_show_control = value;
                break;
            case "incentive_ad_watching_quit_control":
                GrayStatus.incentive_ad_watching_quit_control = value;
                break;
            case "wallpaper_detail_back_control":
                GrayStatus.wallpaper_detail_back_control = value;
                break;
            case "wallpaper_3d_list_return_ads":
                GrayStatus.wallpaper_3d_list_return_ads = value;
                break;
            case "wallpaper_4k_list_return_ads":
                GrayStatus.wallpaper_4k_list_return_ads = value;
                break;
            case "wallpaper_lighting_list_return_ads":
                GrayStatus.wallpaper_lighting_list_return_ads = value;
                break;
        }
    }

    public void setWallpaperFragment(WallpaperFragment wallpaperFragment) {
        mWallpaperFragment = wallpaperFragment;
    }
}
