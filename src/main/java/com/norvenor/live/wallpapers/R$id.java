package com.norvenor.live.wallpapers;

/**
 * Constants for view and tag ids. Every value is a compile-time constant, so javac copies it into
 * each class that uses it. If these numbers change, callers keep the old ones until they are
 * recompiled too. Values rise with the names in sorted order, and no two entries share a value.
 */
public final class R$id {
   /**
    * Each value follows the Android 0xPPTTEEEE layout of package, type and entry bytes. 2131230731
    * is 0x7F08000B: package 0x7F, type 0x08, entry 0x000B. Every entry in this class shares the
    * 0x7F08 prefix.
    */
   public static final int action_container = 2131230731;
   public static final int action_divider = 2131230732;
   public static final int action_image = 2131230733;
   /**
    * Entry numbers are not consecutive, so one id can never be computed from another. action_image
    * is 2131230733, and action_text is 2131230737, not action_image + 1.
    */
   public static final int action_text = 2131230737;
   public static final int actions = 2131230738;
   public static final int ad_banner_container = 2131230740;
   public static final int ad_btn = 2131230742;
   public static final int ad_choice_container = 2131230744;
   public static final int ad_choices = 2131230745;
   public static final int ad_choices_container = 2131230746;
   public static final int ad_container = 2131230747;
   public static final int ad_content = 2131230748;
   public static final int ad_desc = 2131230752;
   public static final int ad_icon = 2131230757;
   public static final int ad_media = 2131230761;
   public static final int ad_tag = 2131230763;
   public static final int ad_title = 2131230764;
   public static final int adjust_height = 2131230767;
   public static final int adjust_width = 2131230768;
   public static final int alertTitle = 2131230786;
   public static final int async = 2131230849;
   public static final int auto = 2131230851;
   public static final int blocking = 2131230864;
   public static final int bottom = 2131230868;
   public static final int btn_4d_download = 2131230898;
   public static final int btn_4k_download = 2131230899;
   public static final int btn_ad_action = 2131230900;
   public static final int btn_left = 2131230907;
   public static final int btn_right = 2131230912;
   public static final int btn_set_wallpaper = 2131230913;
   public static final int buttonPanel = 2131230919;
   public static final int center = 2131230941;
   public static final int child1 = 2131230974;
   public static final int child2 = 2131230975;
   public static final int child3 = 2131230976;
   public static final int chronometer = 2131230980;
   public static final int clamp = 2131230983;
   public static final int contact = 2131231022;
   public static final int content = 2131231025;
   public static final int contentPanel = 2131231026;
   public static final int custom = 2131231065;
   public static final int customPanel = 2131231067;
   public static final int dark = 2131231072;
   public static final int date = 2131231077;
   public static final int end = 2131231119;
   public static final int forever = 2131231150;
   /**
    * Any id used as a key for View.setTag(int, Object) must be a resource id, because that method
    * rejects keys whose top byte is below 2. Values here have top byte 0x7F, so they qualify.
    */
   public static final int glide_custom_view_target_tag = 2131231165;
   public static final int icon = 2131231185;
   public static final int icon_group = 2131231187;
   public static final int icon_only = 2131231191;
   public static final int icon_view = 2131231192;
   public static final int include_layout = 2131231197;
   public static final int info = 2131231199;
   public static final int italic = 2131231236;
   public static final int item_touch_helper_previous_elevation = 2131231242;
   public static final int iv_4d_content = 2131231243;
   public static final int iv_4d_detail_back = 2131231244;
   public static final int iv_4d_thumb = 2131231245;
   public static final int iv_4k_content = 2131231246;
   public static final int iv_4k_detail_back = 2131231247;
   public static final int iv_back = 2131231248;
   public static final int iv_close = 2131231252;
   public static final int iv_hd = 2131231257;
   public static final int iv_icon = 2131231260;
   public static final int iv_image = 2131231261;
   public static final int iv_load_fail = 2131231264;
   public static final int iv_lock = 2131231266;
   public static final int iv_video = 2131231280;
   public static final int iv_video_lock = 2131231281;
   public static final int iv_vip_icon = 2131231282;
   public static final int layout_load_fail = 2131231330;
   public static final int layout_loading = 2131231331;
   public static final int layout_native_ad_container = 2131231333;
   public static final int layout_set_wallpaper = 2131231335;
   public static final int left = 2131231336;
   public static final int light = 2131231351;
   public static final int line1 = 2131231353;
   public static final int line3 = 2131231355;
   public static final int ll_fail = 2131231375;
   public static final int ll_loading = 2131231376;
   public static final int ll_thumb = 2131231380;
   public static final int mainView = 2131231410;
   public static final int media_icon = 2131231436;
   public static final int message = 2131231449;
   public static final int mirror = 2131231451;
   public static final int native_ad = 2131231465;
   public static final int native_ad_container = 2131231466;
   public static final int native_ad_media = 2131231467;
   public static final int nativeads_ad_view = 2131231469;
   public static final int nativeads_advertising = 2131231470;
   public static final int nativeads_age_restrictions = 2131231471;
   public static final int nativeads_call_to_action = 2131231472;
   public static final int nativeads_description = 2131231473;
   public static final int nativeads_disclaimer = 2131231474;
   public static final int nativeads_domain = 2131231475;
   public static final int nativeads_icon = 2131231476;
   public static final int nativeads_media_view = 2131231477;
   public static final int nativeads_rating = 2131231478;
   public static final int nativeads_title = 2131231479;
   public static final int nativeads_votes = 2131231480;
   public static final int none = 2131231495;
   public static final int normal = 2131231496;
   public static final int notification_background = 2131231497;
   public static final int notification_main_column = 2131231498;
   public static final int notification_main_column_container = 2131231499;
   public static final int parentPanel = 2131231510;
   public static final int pb_loading = 2131231556;
   public static final int progress_bar = 2131231587;
   public static final int refresh_layout = 2131231641;
   public static final int repeat = 2131231642;
   public static final int right = 2131231644;
   public static final int right_icon = 2131231650;
   public static final int right_side = 2131231666;
   public static final int rv_3d = 2131231680;
   public static final int rv_4k = 2131231681;
   public static final int rv_lighting = 2131231682;
   public static final int sb_range = 2131231683;
   public static final int sb_speed = 2131231684;
   public static final int scrollView = 2131231688;
   public static final int search_button = 2131231691;
   public static final int select_dialog_listview = 2131231730;
   public static final int standard = 2131231796;
   public static final int start = 2131231802;
   public static final int surface_view = 2131231812;
   public static final int tabLayout = 2131231820;
   /**
    * The same resource-id rule applies if this value is used as a View.setTag key. Plain integer
    * literals cannot replace it there.
    */
   public static final int tag_transition_group = 2131231831;
   public static final int tag_unhandled_key_event_manager = 2131231832;
   public static final int tag_unhandled_key_listeners = 2131231833;
   public static final int text = 2131231840;
   public static final int text1 = 2131231841;
   public static final int text2 = 2131231842;
   public static final int time = 2131231878;
   public static final int title = 2131231918;
   public static final int title_template = 2131231921;
   public static final int top = 2131231931;
   public static final int topPanel = 2131231933;
   public static final int tv_4d_download = 2131231968;
   public static final int tv_4d_title = 2131231969;
   public static final int tv_action = 2131231971;
   public static final int tv_confirm = 2131231981;
   public static final int tv_contact_us = 2131231982;
   public static final int tv_content = 2131231983;
   public static final int tv_has_load_all = 2131231998;
   public static final int tv_info = 2131232001;
   public static final int tv_range = 2131232013;
   public static final int tv_reload = 2131232014;
   public static final int tv_sensor_error = 2131232015;
   public static final int tv_speed = 2131232019;
   public static final int tv_tab_setting = 2131232021;
   public static final int tv_tab_wallpaper = 2131232022;
   public static final int tv_tag = 2131232023;
   public static final int tv_text = 2131232025;
   public static final int tv_title = 2131232030;
   public static final int tv_version = 2131232033;
   public static final int tv_vip_enter = 2131232034;
   public static final int viewpager = 2131232047;
   public static final int wallpaper_viewPager = 2131232066;
   public static final int wide = 2131232099;

   /**
    * A private constructor means the class is never instantiated. It only holds constants.
    */
   private R$id() {
   }
}
