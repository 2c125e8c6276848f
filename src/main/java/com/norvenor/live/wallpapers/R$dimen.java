package com.norvenor.live.wallpapers;

/**
 * Dimension resource IDs. The numbers are keys, not sizes: size_16dp is 2131100084, not 16. Get
 * pixels with getDimensionPixelSize, getDimensionPixelOffset or getDimension, all of which apply
 * the device density. getDimensionPixelSize rounds and gives at least one pixel for a nonzero
 * size. getDimensionPixelOffset truncates. getDimension returns a float. Passing the raw ID to a
 * layout or text-size setter would set a size of about two billion units.
 */
public final class R$dimen {
    public static final int bubble_text_size = 2131099734;
    public static final int compat_button_inset_horizontal_material = 2131099790;
    public static final int compat_button_inset_vertical_material = 2131099791;
    public static final int compat_button_padding_horizontal_material = 2131099792;
    public static final int compat_button_padding_vertical_material = 2131099793;
    public static final int compat_control_corner_material = 2131099794;
    public static final int compat_notification_large_icon_max_height = 2131099795;
    public static final int compat_notification_large_icon_max_width = 2131099796;
    public static final int fastscroll_default_thickness = 2131099830;
    public static final int fastscroll_margin = 2131099831;
    public static final int fastscroll_minimum_range = 2131099832;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099878;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099879;
    public static final int item_touch_helper_swipe_escape_velocity = 2131099880;
    public static final int mediation_native_ad_banner_max_height = 2131099898;
    public static final int mediation_native_ad_cta_des_padding = 2131099899;
    public static final int mediation_native_ad_cta_padding_lr = 2131099900;
    public static final int mediation_native_ad_cta_padding_tb = 2131099901;
    public static final int mediation_native_ad_cta_size = 2131099902;
    public static final int mediation_native_ad_des_size = 2131099903;
    public static final int mediation_native_ad_each_view_padding = 2131099904;
    public static final int mediation_native_ad_icon_size = 2131099905;
    public static final int mediation_native_ad_icon_title_padding = 2131099906;
    public static final int mediation_native_ad_tag_size = 2131099907;
    public static final int mediation_native_ad_title_size = 2131099908;
    public static final int mediation_native_layout_padding_bottom = 2131099909;
    public static final int mediation_native_layout_padding_lr = 2131099910;
    public static final int mediation_native_normal_ad_cta_size = 2131099911;
    public static final int mediation_native_normal_ad_title_size = 2131099912;
    public static final int notification_action_icon_size = 2131099946;
    public static final int notification_action_text_size = 2131099947;
    public static final int notification_big_circle_margin = 2131099948;
    public static final int notification_content_margin_start = 2131099949;
    public static final int notification_large_icon_height = 2131099950;
    public static final int notification_large_icon_width = 2131099951;
    public static final int notification_main_column_padding_top = 2131099952;
    public static final int notification_media_narrow_margin = 2131099953;
    public static final int notification_right_icon_size = 2131099954;
    public static final int notification_right_side_padding_top = 2131099955;
    public static final int notification_small_icon_background_padding = 2131099956;
    public static final int notification_small_icon_size_as_large = 2131099957;
    public static final int notification_subtext_size = 2131099958;
    public static final int notification_top_pad = 2131099959;
    public static final int notification_top_pad_large_text = 2131099960;
    public static final int ratingBar_size = 2131100018;
    /**
     * Entries are sorted by name as text, not by the number inside the name. So size_100dp
     * (2131100063) comes before size_10dp (2131100066). IDs also skip values, as between
     * size_0_5dp (2131100061) and size_100dp (2131100063), so no ID can be computed from its
     * neighbour.
     */
    public static final int size_0_5dp = 2131100061;
    public static final int size_100dp = 2131100063;
    public static final int size_102dp = 2131100064;
    public static final int size_105dp = 2131100065;
    public static final int size_10dp = 2131100066;
    public static final int size_11dp = 2131100067;
    public static final int size_120dp = 2131100069;
    public static final int size_124dp = 2131100070;
    public static final int size_12dp = 2131100071;
    public static final int size_135dp = 2131100073;
    public static final int size_141dp = 2131100074;
    public static final int size_143dp = 2131100075;
    public static final int size_14dp = 2131100076;
    public static final int size_151_1dp = 2131100078;
    public static final int size_157dp = 2131100079;
    public static final int size_15dp = 2131100080;
    public static final int size_166dp = 2131100083;
    public static final int size_16dp = 2131100084;
    public static final int size_17dp = 2131100085;
    public static final int size_180dp = 2131100086;
    public static final int size_182dp = 2131100087;
    public static final int size_18dp = 2131100088;
    public static final int size_1dp = 2131100091;
    public static final int size_20dp = 2131100092;
    public static final int size_210dp = 2131100093;
    public static final int size_21dp = 2131100094;
    public static final int size_22dp = 2131100095;
    public static final int size_24dp = 2131100097;
    public static final int size_26dp = 2131100099;
    public static final int size_286dp = 2131100100;
    public static final int size_288dp = 2131100101;
    public static final int size_28dp = 2131100102;
    public static final int size_2_5dp = 2131100103;
    public static final int size_2dp = 2131100104;
    public static final int size_30dp = 2131100105;
    public static final int size_328dp = 2131100106;
    public static final int size_32dp = 2131100107;
    public static final int size_34dp = 2131100108;
    public static final int size_35dp = 2131100110;
    public static final int size_36dp = 2131100111;
    public static final int size_38dp = 2131100112;
    public static final int size_39dp = 2131100113;
    public static final int size_3dp = 2131100114;
    public static final int size_41dp = 2131100116;
    public static final int size_42dp = 2131100117;
    public static final int size_45dp = 2131100118;
    public static final int size_46dp = 2131100119;
    public static final int size_48dp = 2131100120;
    public static final int size_49_8dp = 2131100121;
    public static final int size_4dp = 2131100122;
    public static final int size_50dp = 2131100123;
    public static final int size_56dp = 2131100125;
    public static final int size_57dp = 2131100126;
    public static final int size_5dp = 2131100127;
    public static final int size_60dp = 2131100128;
    public static final int size_62dp = 2131100129;
    public static final int size_64dp = 2131100130;
    public static final int size_65dp = 2131100131;
    public static final int size_69dp = 2131100132;
    public static final int size_6dp = 2131100133;
    public static final int size_70dp = 2131100134;
    public static final int size_74dp = 2131100135;
    public static final int size_76dp = 2131100136;
    public static final int size_7dp = 2131100137;
    public static final int size_80dp = 2131100138;
    public static final int size_82dp = 2131100139;
    public static final int size_84dp = 2131100140;
    public static final int size_88dp = 2131100142;
    public static final int size_8dp = 2131100143;
    public static final int size_92dp = 2131100144;
    public static final int size_94dp = 2131100145;
    public static final int size_9dp = 2131100146;
    public static final int tabPageIndicator_text_size = 2131100174;
    public static final int text_size_10sp = 2131100176;
    public static final int text_size_11sp = 2131100177;
    public static final int text_size_12sp = 2131100178;
    public static final int text_size_14sp = 2131100179;
    public static final int text_size_16sp = 2131100180;
    public static final int text_size_18sp = 2131100181;
    public static final int text_size_20sp = 2131100182;
    public static final int text_size_22sp = 2131100183;
    public static final int text_size_9sp = 2131100184;
    public static final int wallpaper_browser_header_height = 2131100326;
    public static final int wallpaper_browser_header_margin_bottom = 2131100327;
    public static final int wallpaper_browser_header_margin_top = 2131100328;
    public static final int wallpaper_item_image_height = 2131100329;

    /**
     * Private constructor, so the holder is never created. Its fields are compile-time constants
     * that callers copy at build time, so a changed value needs every referencing class rebuilt.
     */
    private R$dimen() {
    }
}
