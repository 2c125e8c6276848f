package com.midavik.emojis.network.entity;

/**
 * Gray-release switches of the emoji screens, one per control key of GrayConfig. All start
 * false; GrayConfig.setControl sets them.
 */
public class GrayStatus {
    public static boolean emoji_list_return_cate_list_control;
    public static boolean incentive_ads_show_page_quit_control;
    public static boolean incentive_ads_watching_quit_control;
    public static boolean emoji_share_page_close_control;
}
