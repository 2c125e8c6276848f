package com.zenlanor.elegant;

/**
 * Dimension resource identifiers under the 0x7f06 prefix. Fields are sorted as strings, not by
 * size. size_100dp, size_102dp and size_105dp come before size_10dp, and values rise in that
 * string order.
 */
public final class R$dimen
{

    private R$dimen()
    {
    }

    public static final int apply_bar_height = 0x7f060018;
    public static final int apply_bar_image_marginleft = 0x7f060019;
    public static final int battery_ads_banner_height = 0x7f060036;
    public static final int battery_ads_btn_height = 0x7f060037;
    public static final int battery_ads_btn_size = 0x7f060038;
    public static final int battery_ads_desc_size = 0x7f060039;
    public static final int battery_ads_icon_height = 0x7f06003a;
    public static final int battery_ads_title_size = 0x7f06003b;
    public static final int bubble_text_size = 0x7f060056;
    public static final int compat_button_inset_horizontal_material = 0x7f06008e;
    public static final int compat_button_inset_vertical_material = 0x7f06008f;
    public static final int compat_button_padding_horizontal_material = 0x7f060090;
    public static final int compat_button_padding_vertical_material = 0x7f060091;
    public static final int compat_control_corner_material = 0x7f060092;
    public static final int compat_notification_large_icon_max_height = 0x7f060093;
    public static final int compat_notification_large_icon_max_width = 0x7f060094;
    public static final int control_big_item_size = 0x7f060095;
    public static final int control_icon_size = 0x7f060096;
    public static final int control_item_padding = 0x7f060097;
    public static final int control_small_item_size = 0x7f060098;
    public static final int fastscroll_default_thickness = 0x7f0600b6;
    public static final int fastscroll_margin = 0x7f0600b7;
    public static final int fastscroll_minimum_range = 0x7f0600b8;
    public static final int indicator_circle_size = 0x7f0600e5;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0600e6;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0600e7;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0600e8;
    /**
     * The mediation_native_ fields run from 0x7f0600fa to 0x7f060108 without gaps, fifteen ids in
     * all, but only because of current name order.
     */
    public static final int mediation_native_ad_banner_max_height = 0x7f0600fa;
    public static final int mediation_native_ad_cta_des_padding = 0x7f0600fb;
    public static final int mediation_native_ad_cta_padding_lr = 0x7f0600fc;
    public static final int mediation_native_ad_cta_padding_tb = 0x7f0600fd;
    public static final int mediation_native_ad_cta_size = 0x7f0600fe;
    public static final int mediation_native_ad_des_size = 0x7f0600ff;
    public static final int mediation_native_ad_each_view_padding = 0x7f060100;
    public static final int mediation_native_ad_icon_size = 0x7f060101;
    public static final int mediation_native_ad_icon_title_padding = 0x7f060102;
    public static final int mediation_native_ad_tag_size = 0x7f060103;
    public static final int mediation_native_ad_title_size = 0x7f060104;
    public static final int mediation_native_layout_padding_bottom = 0x7f060105;
    public static final int mediation_native_layout_padding_lr = 0x7f060106;
    public static final int mediation_native_normal_ad_cta_size = 0x7f060107;
    public static final int mediation_native_normal_ad_title_size = 0x7f060108;
    /**
     * notification_action_icon_size to notification_top_pad_large_text span 0x7f06012a to
     * 0x7f060138, fifteen ids with no gap, again by name order alone.
     */
    public static final int notification_action_icon_size = 0x7f06012a;
    public static final int notification_action_text_size = 0x7f06012b;
    public static final int notification_big_circle_margin = 0x7f06012c;
    public static final int notification_content_margin_start = 0x7f06012d;
    public static final int notification_large_icon_height = 0x7f06012e;
    public static final int notification_large_icon_width = 0x7f06012f;
    public static final int notification_main_column_padding_top = 0x7f060130;
    public static final int notification_media_narrow_margin = 0x7f060131;
    public static final int notification_right_icon_size = 0x7f060132;
    public static final int notification_right_side_padding_top = 0x7f060133;
    public static final int notification_small_icon_background_padding = 0x7f060134;
    public static final int notification_small_icon_size_as_large = 0x7f060135;
    public static final int notification_subtext_size = 0x7f060136;
    public static final int notification_top_pad = 0x7f060137;
    public static final int notification_top_pad_large_text = 0x7f060138;
    public static final int ratingBar_size = 0x7f060172;
    public static final int recommend_app_margin_top = 0x7f060173;
    public static final int recommend_install_margin_top = 0x7f060174;
    /**
     * The number in a size_ name is just part of the name. The real dimension is stored in the
     * resources, so the int here is an id, never a pixel or dp count.
     */
    public static final int size_0_5dp = 0x7f06019d;
    public static final int size_0dp = 0x7f06019e;
    public static final int size_100dp = 0x7f06019f;
    public static final int size_102dp = 0x7f0601a0;
    public static final int size_105dp = 0x7f0601a1;
    public static final int size_10dp = 0x7f0601a2;
    public static final int size_11dp = 0x7f0601a3;
    /**
     * Gaps appear between neighbours. size_10dp is 0x7f0601a2 and size_11dp is 0x7f0601a3, yet
     * size_120dp is 0x7f0601a5, so 0x7f0601a4 belongs to no field in this class. Never step from
     * one id to the next by adding one.
     */
    public static final int size_120dp = 0x7f0601a5;
    public static final int size_124dp = 0x7f0601a6;
    public static final int size_12dp = 0x7f0601a7;
    public static final int size_135dp = 0x7f0601a9;
    public static final int size_141dp = 0x7f0601aa;
    public static final int size_143dp = 0x7f0601ab;
    public static final int size_14dp = 0x7f0601ac;
    public static final int size_151_1dp = 0x7f0601ae;
    public static final int size_157dp = 0x7f0601af;
    public static final int size_15dp = 0x7f0601b0;
    public static final int size_160dp = 0x7f0601b2;
    public static final int size_166dp = 0x7f0601b3;
    public static final int size_16dp = 0x7f0601b4;
    public static final int size_17dp = 0x7f0601b5;
    public static final int size_180dp = 0x7f0601b6;
    public static final int size_182dp = 0x7f0601b7;
    public static final int size_18dp = 0x7f0601b8;
    public static final int size_1dp = 0x7f0601bb;
    public static final int size_20dp = 0x7f0601bc;
    public static final int size_210dp = 0x7f0601bd;
    public static final int size_21dp = 0x7f0601be;
    public static final int size_22dp = 0x7f0601bf;
    public static final int size_24dp = 0x7f0601c1;
    public static final int size_26dp = 0x7f0601c3;
    public static final int size_286dp = 0x7f0601c4;
    public static final int size_288dp = 0x7f0601c5;
    public static final int size_28dp = 0x7f0601c6;
    public static final int size_2_5dp = 0x7f0601c7;
    public static final int size_2dp = 0x7f0601c8;
    public static final int size_30dp = 0x7f0601c9;
    public static final int size_328dp = 0x7f0601ca;
    public static final int size_32dp = 0x7f0601cb;
    public static final int size_34dp = 0x7f0601cc;
    public static final int size_350dp = 0x7f0601cd;
    public static final int size_35dp = 0x7f0601ce;
    public static final int size_36dp = 0x7f0601cf;
    public static final int size_38dp = 0x7f0601d0;
    public static final int size_39dp = 0x7f0601d1;
    public static final int size_3dp = 0x7f0601d2;
    public static final int size_40dp = 0x7f0601d3;
    public static final int size_41dp = 0x7f0601d4;
    public static final int size_42dp = 0x7f0601d5;
    public static final int size_45dp = 0x7f0601d6;
    public static final int size_46dp = 0x7f0601d7;
    public static final int size_48dp = 0x7f0601d8;
    public static final int size_49_8dp = 0x7f0601d9;
    public static final int size_4dp = 0x7f0601da;
    public static final int size_50dp = 0x7f0601db;
    public static final int size_52dp = 0x7f0601dc;
    public static final int size_56dp = 0x7f0601dd;
    public static final int size_57dp = 0x7f0601de;
    public static final int size_5dp = 0x7f0601df;
    public static final int size_60dp = 0x7f0601e0;
    public static final int size_62dp = 0x7f0601e1;
    public static final int size_64dp = 0x7f0601e2;
    public static final int size_65dp = 0x7f0601e3;
    public static final int size_69dp = 0x7f0601e4;
    public static final int size_6dp = 0x7f0601e5;
    public static final int size_70dp = 0x7f0601e6;
    public static final int size_74dp = 0x7f0601e7;
    public static final int size_76dp = 0x7f0601e8;
    public static final int size_7dp = 0x7f0601e9;
    public static final int size_80dp = 0x7f0601ea;
    public static final int size_82dp = 0x7f0601eb;
    public static final int size_84dp = 0x7f0601ec;
    public static final int size_88dp = 0x7f0601ee;
    public static final int size_8dp = 0x7f0601ef;
    public static final int size_92dp = 0x7f0601f0;
    public static final int size_94dp = 0x7f0601f1;
    public static final int size_9dp = 0x7f0601f2;
    /**
     * Between size_9dp at 0x7f0601f2 and this field at 0x7f06020e lies a gap of 28 ids. Values
     * absent from this class are not to be assumed free or assigned by hand.
     */
    public static final int tabPageIndicator_text_size = 0x7f06020e;
    /**
     * text_size_10sp to text_size_22sp run from 0x7f060210 to 0x7f060217. text_size_9sp comes last
     * at 0x7f060218 because "9" sorts after "2", so an index over these ids does not follow text
     * size.
     */
    public static final int text_size_10sp = 0x7f060210;
    public static final int text_size_11sp = 0x7f060211;
    public static final int text_size_12sp = 0x7f060212;
    public static final int text_size_14sp = 0x7f060213;
    public static final int text_size_16sp = 0x7f060214;
    public static final int text_size_18sp = 0x7f060215;
    public static final int text_size_20sp = 0x7f060216;
    public static final int text_size_22sp = 0x7f060217;
    public static final int text_size_9sp = 0x7f060218;
    public static final int theme_activity_txt_size = 0x7f060219;
    public static final int wallpaper_app_icon_size = 0x7f0602a5;
    public static final int wallpaper_browser_header_height = 0x7f0602a6;
    public static final int wallpaper_browser_header_margin_bottom = 0x7f0602a7;
    public static final int wallpaper_browser_header_margin_top = 0x7f0602a8;
    public static final int wallpaper_item_image_height = 0x7f0602a9;
}
