package com.norvenor.live.wallpapers;

/**
 * Constants for layout resources, passed to setContentView or LayoutInflater.inflate. They are
 * compile-time constants, so callers inline them. 2131361793 is 0x7F0A0001, which puts every
 * layout in the type 0x0A range, separate from view ids.
 */
public final class R$layout {
   /**
    * A view id from R$id can appear in several of these layouts. A findViewById call only finds
    * views in whichever layout was actually inflated. If the id is absent from that hierarchy, the
    * call returns null.
    */
   public static final int activity_4d_detail = 2131361793;
   public static final int activity_4k_detail = 2131361794;
   public static final int activity_four_k_preview = 2131361797;
   public static final int activity_fourd_no_sdcard = 2131361798;
   public static final int activity_lighting_preview = 2131361801;
   public static final int activity_live_main = 2131361802;
   public static final int activity_preview = 2131361807;
   public static final int activity_start = 2131361810;
   public static final int common_setting_title_bar = 2131361883;
   public static final int design_layout_tab = 2131361895;
   public static final int dialog_rewarded_ad = 2131361904;
   public static final int dialog_sensor_tips = 2131361905;
   public static final int fragment_3d = 2131361929;
   public static final int fragment_4k = 2131361930;
   public static final int fragment_lighting = 2131361934;
   public static final int fragment_no_sdcard = 2131361936;
   public static final int fragment_settings = 2131361940;
   public static final int fragment_wallpaper = 2131361946;
   public static final int icon_layout = 2131361953;
   public static final int item_3d_native_ad = 2131361963;
   public static final int item_3d_wallpaper = 2131361964;
   public static final int item_4k_native_ad = 2131361965;
   public static final int item_4k_wallpaper = 2131361966;
   public static final int item_lighting_wallpaper = 2131361971;
   public static final int layout_4k_native_ad = 2131361999;
   public static final int layout_appnext_tag = 2131362000;
   public static final int layout_facebook_native_ad = 2131362003;
   public static final int layout_fail = 2131362004;
   public static final int layout_home_native_ad = 2131362005;
   public static final int layout_home_native_ad_contianer = 2131362006;
   public static final int layout_home_vip_enter = 2131362007;
   public static final int layout_load_more = 2131362008;
   public static final int layout_loading = 2131362009;
   public static final int layout_sensor_error = 2131362011;
   public static final int layout_setting_native_ad = 2131362012;
   public static final int mediation_native_ad_base_layout = 2131362022;
   public static final int mediation_native_ad_large_layout = 2131362023;
   public static final int mediation_native_ad_normal_layout = 2131362024;
   public static final int mediation_native_ad_small_layout = 2131362025;
   public static final int notification_action = 2131362040;
   public static final int notification_action_tombstone = 2131362041;
   public static final int notification_template_custom_big = 2131362045;
   public static final int notification_template_icon_group = 2131362046;
   public static final int notification_template_part_chronometer = 2131362047;
   public static final int notification_template_part_time = 2131362048;

   /**
    * A private constructor means the class is never instantiated. It only holds constants.
    */
   private R$layout() {
   }
}
