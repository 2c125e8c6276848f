package com.norvenor.live.wallpapers.network.entity;

/**
 * Gray-release switches of the live-wallpaper screens, one per key of LivepaperMgr.getKeys().
 * All start false; LivepaperMgr.setLivepaperGrayStatus sets them.
 */
public class GrayStatus {
    public static boolean incentive_ad_watching_quit;
    public static boolean incentive_ad_show_quit;
    public static boolean wallpaper_detail_back;
    public static boolean wallpaper_4k_detail_back;
    public static boolean tip_banner_show_control;
    public static boolean incentive_ad_watching_quit_control;
    public static boolean wallpaper_detail_back_control;
    public static boolean wallpaper_3d_list_return_ads;
    public static boolean wallpaper_4k_list_return_ads;
    public static boolean wallpaper_lighting_list_return_ads;
}
