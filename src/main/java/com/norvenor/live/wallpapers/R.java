package com.norvenor.live.wallpapers;

public final class R {
    private R() {}

    /**
     * Animation resource IDs. Load them with AnimationUtils.loadAnimation; they are not durations.
     */
    public static final class anim {
        public static final int pophidden = 2130772017;
        public static final int popshow = 2130772018;
        public static final int zoomin = 2130772035;
        public static final int zoomout = 2130772036;

        private anim() {
        }
    }

    /**
     * Array resource ID. Read its items through the Resources array getters, never as a count.
     */
    public static final class array {
        public static final int tab_titles = 2130837516;

        private array() {
        }
    }

    /**
     * Attribute resource IDs. Each value names an attribute, not its setting. The setting is read from
     * a TypedArray returned by obtainStyledAttributes, or resolved against a Theme. Every field is a
     * compile-time constant, so classes built against it keep their own copy of the number, and
     * changing a value here means rebuilding them too. Values are not contiguous (fastScrollEnabled
     * 2130903081 is followed by font 2130903087), so never derive one ID from another by an offset.
     */
    public static final class attr {
        public static final int adSize = 2130903041;
        public static final int adSizes = 2130903042;
        public static final int adUnitId = 2130903043;
        public static final int alpha = 2130903044;
        public static final int buttonBarButtonStyle = 2130903052;
        public static final int buttonBarStyle = 2130903053;
        public static final int buttonSize = 2130903054;
        public static final int circleCrop = 2130903066;
        public static final int colorScheme = 2130903070;
        public static final int coordinatorLayoutStyle = 2130903072;
        public static final int fastScrollEnabled = 2130903081;
        public static final int fastScrollHorizontalThumbDrawable = 2130903082;
        public static final int fastScrollHorizontalTrackDrawable = 2130903083;
        public static final int fastScrollVerticalThumbDrawable = 2130903084;
        public static final int fastScrollVerticalTrackDrawable = 2130903085;
        public static final int font = 2130903087;
        public static final int fontProviderAuthority = 2130903088;
        public static final int fontProviderCerts = 2130903089;
        public static final int fontProviderFetchStrategy = 2130903090;
        public static final int fontProviderFetchTimeout = 2130903091;
        public static final int fontProviderPackage = 2130903092;
        public static final int fontProviderQuery = 2130903093;
        public static final int fontStyle = 2130903094;
        public static final int fontVariationSettings = 2130903095;
        public static final int fontWeight = 2130903096;
        public static final int icon = 2130903102;
        public static final int imageAspectRatio = 2130903103;
        public static final int imageAspectRatioAdjust = 2130903104;
        public static final int keylines = 2130903109;
        public static final int layoutManager = 2130903110;
        public static final int layout_anchor = 2130903111;
        public static final int layout_anchorGravity = 2130903112;
        public static final int layout_behavior = 2130903113;
        public static final int layout_dodgeInsetEdges = 2130903114;
        public static final int layout_insetEdge = 2130903115;
        public static final int layout_keyline = 2130903116;
        public static final int reverseLayout = 2130903146;
        public static final int riv_border_color = 2130903148;
        public static final int riv_border_width = 2130903149;
        public static final int riv_corner_radius = 2130903150;
        public static final int riv_corner_radius_bottom_left = 2130903151;
        public static final int riv_corner_radius_bottom_right = 2130903152;
        public static final int riv_corner_radius_top_left = 2130903153;
        public static final int riv_corner_radius_top_right = 2130903154;
        public static final int riv_mutate_background = 2130903155;
        public static final int riv_oval = 2130903156;
        public static final int riv_tile_mode = 2130903157;
        public static final int riv_tile_mode_x = 2130903158;
        public static final int riv_tile_mode_y = 2130903159;
        public static final int scopeUris = 2130903164;
        public static final int spanCount = 2130903174;
        public static final int stackFromEnd = 2130903177;
        public static final int statusBarBackground = 2130903178;
        public static final int title = 2130903198;
        public static final int ttcIndex = 2130903203;

        /**
         * Private so the holder is never instantiated; only its static fields are meant to be read.
         */
        private attr() {
        }
    }

    /**
     * Color resource IDs, not ARGB values. white holds 2131034363, which setTextColor(int) would take
     * as a color literal. Resolve it first with ContextCompat.getColor or Resources.getColor to get
     * the real color. Like every field here, these are compile-time constants copied into callers at
     * build time.
     */
    public static final class color {
        public static final int black = 2131034151;
        public static final int colorAccent = 2131034180;
        public static final int colorPrimary = 2131034181;
        public static final int colorPrimaryDark = 2131034182;
        public static final int common_google_signin_btn_text_dark = 2131034186;
        public static final int common_google_signin_btn_text_dark_default = 2131034187;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034188;
        public static final int common_google_signin_btn_text_dark_focused = 2131034189;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034190;
        public static final int common_google_signin_btn_text_light = 2131034191;
        public static final int common_google_signin_btn_text_light_default = 2131034192;
        public static final int common_google_signin_btn_text_light_disabled = 2131034193;
        public static final int common_google_signin_btn_text_light_focused = 2131034194;
        public static final int common_google_signin_btn_text_light_pressed = 2131034195;
        public static final int common_google_signin_btn_tint = 2131034196;
        public static final int gold = 2131034225;
        public static final int green = 2131034228;
        public static final int mediation_native_ad_cta_background = 2131034259;
        public static final int mediation_native_ad_cta_color = 2131034260;
        public static final int mediation_native_ad_des_color = 2131034261;
        public static final int mediation_native_ad_title_color = 2131034262;
        public static final int notification_action_color_filter = 2131034267;
        public static final int notification_icon_bg_color = 2131034268;
        public static final int ripple_material_light = 2131034286;
        public static final int secondary_text_default_material_light = 2131034300;
        public static final int tab_normal = 2131034325;
        public static final int tab_pressed = 2131034326;
        public static final int tab_selector_text = 2131034327;
        public static final int white = 2131034363;
        public static final int white_half = 2131034368;

        /**
         * Private: the class only carries constants and is never instantiated.
         */
        private color() {
        }
    }

    /**
     * Dimension resource IDs. The numbers are keys, not sizes: size_16dp is 2131100084, not 16. Get
     * pixels with getDimensionPixelSize, getDimensionPixelOffset or getDimension, all of which apply
     * the device density. getDimensionPixelSize rounds and gives at least one pixel for a nonzero
     * size. getDimensionPixelOffset truncates. getDimension returns a float. Passing the raw ID to a
     * layout or text-size setter would set a size of about two billion units.
     */
    public static final class dimen {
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
        private dimen() {
        }
    }

    /**
     * Drawable resource IDs. Load them with ContextCompat.getDrawable or Resources.getDrawable. Each
     * call returns a new Drawable, but loads of the same ID share constant state. Call mutate() before
     * changing alpha, tint or color filter on one copy, or the change also shows on every other view
     * using that ID. The numbers are keys only and are not contiguous (icon_video 2131165926, then
     * live_wallpaper_normal 2131165976), so never step from one ID to the next by arithmetic.
     */
    public static final class drawable {
        public static final int back = 2131165229;
        public static final int bg_3k_native_ad = 2131165243;
        public static final int bg_4d_ball = 2131165244;
        public static final int bg_4d_wallpaper = 2131165245;
        public static final int bg_4k_loading = 2131165246;
        public static final int bg_buy = 2131165267;
        public static final int bg_feedback_btn = 2131165306;
        public static final int bg_launcher = 2131165311;
        public static final int bg_loading = 2131165312;
        public static final int bg_popwindon = 2131165324;
        public static final int bg_prompt_header = 2131165332;
        public static final int bg_rating_feedback = 2131165333;
        public static final int bg_reload = 2131165334;
        public static final int bg_sensor_tips_dialog = 2131165335;
        /**
         * Normal and pressed looks are separate IDs here. Switching between them means loading the
         * other drawable, not changing the state of the one already set.
         */
        public static final int bg_set_wallpaper_normal = 2131165336;
        public static final int bg_set_wallpaper_press = 2131165337;
        public static final int bg_theme_preview_download_progress_background = 2131165346;
        public static final int bg_vip = 2131165350;
        public static final int bg_vip_enter = 2131165351;
        public static final int bg_vip_point = 2131165352;
        public static final int bg_wallpaper_dialog = 2131165353;
        public static final int btn_facebook_native_get = 2131165374;
        public static final int btn_launcher = 2131165375;
        public static final int btn_native_get = 2131165376;
        public static final int common_full_open_on_phone = 2131165425;
        public static final int common_google_signin_btn_icon_dark = 2131165426;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165427;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165428;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165429;
        public static final int common_google_signin_btn_icon_disabled = 2131165430;
        public static final int common_google_signin_btn_icon_light = 2131165431;
        public static final int common_google_signin_btn_icon_light_focused = 2131165432;
        public static final int common_google_signin_btn_icon_light_normal = 2131165433;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165434;
        public static final int common_google_signin_btn_text_dark = 2131165435;
        public static final int common_google_signin_btn_text_dark_focused = 2131165436;
        public static final int common_google_signin_btn_text_dark_normal = 2131165437;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165438;
        public static final int common_google_signin_btn_text_disabled = 2131165439;
        public static final int common_google_signin_btn_text_light = 2131165440;
        public static final int common_google_signin_btn_text_light_focused = 2131165441;
        public static final int common_google_signin_btn_text_light_normal = 2131165442;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165443;
        public static final int default_thumb = 2131165488;
        public static final int dialog_confirm_selector = 2131165503;
        public static final int enter = 2131165538;
        public static final int googleg_disabled_color_18 = 2131165581;
        public static final int googleg_standard_color_18 = 2131165582;
        public static final int ic_4k = 2131165597;
        public static final int ic_close_grey = 2131165640;
        public static final int ic_feed_vip = 2131165651;
        public static final int ic_has_load_all = 2131165661;
        public static final int ic_hd = 2131165662;
        public static final int ic_image_load_fail = 2131165674;
        public static final int ic_image_loading = 2131165675;
        public static final int ic_img_native_ad = 2131165676;
        public static final int ic_launcher_background = 2131165679;
        public static final int ic_launcher_foreground = 2131165686;
        public static final int ic_load_more = 2131165698;
        public static final int ic_native_ad = 2131165720;
        public static final int ic_rading_hand = 2131165749;
        public static final int ic_sensor_tip = 2131165755;
        public static final int ic_setting_normal = 2131165756;
        public static final int ic_setting_pop = 2131165757;
        public static final int ic_setting_press = 2131165758;
        public static final int ic_setting_up = 2131165760;
        public static final int ic_star_normal = 2131165827;
        public static final int ic_star_press = 2131165828;
        public static final int ic_star_press_t = 2131165829;
        public static final int ic_start_normal_t = 2131165830;
        public static final int ic_tip_enter = 2131165853;
        public static final int ic_video_file = 2131165855;
        public static final int ic_video_lock = 2131165856;
        public static final int ic_video_unlock = 2131165857;
        public static final int ic_vip_set_wallpaper = 2131165858;
        public static final int icon_3d = 2131165887;
        public static final int icon_4d_setting_h = 2131165888;
        public static final int icon_4d_setting_v = 2131165889;
        public static final int icon_ad = 2131165890;
        public static final int icon_adjust = 2131165891;
        public static final int icon_close = 2131165895;
        public static final int icon_download = 2131165898;
        public static final int icon_downloaded = 2131165899;
        public static final int icon_home_3d = 2131165902;
        public static final int icon_video = 2131165926;
        public static final int live_wallpaper_normal = 2131165976;
        public static final int live_wallpaper_press = 2131165977;
        public static final int loading = 2131165979;
        public static final int mediation_native_ad_choice = 2131166037;
        public static final int mediation_native_ad_tag = 2131166038;
        public static final int notification_action_background = 2131166099;
        public static final int notification_bg = 2131166102;
        public static final int notification_bg_low = 2131166103;
        public static final int notification_bg_low_normal = 2131166104;
        public static final int notification_bg_low_pressed = 2131166105;
        public static final int notification_bg_normal = 2131166106;
        public static final int notification_bg_normal_pressed = 2131166107;
        public static final int notification_icon_background = 2131166108;
        public static final int notification_template_icon_bg = 2131166109;
        public static final int notification_template_icon_low_bg = 2131166110;
        public static final int notification_tile_bg = 2131166112;
        public static final int notify_panel_notification_icon_bg = 2131166123;
        public static final int progress_loading_drawable = 2131166170;
        public static final int selector_rating_bar = 2131166224;
        public static final int setting = 2131166225;
        public static final int shuffle_chevron_right = 2131166283;
        public static final int style_progress = 2131166304;
        public static final int style_progressbar = 2131166305;
        public static final int tab_live_wallpaper_selector = 2131166314;
        public static final int tab_selector_indicator = 2131166319;
        public static final int tab_setting_selector = 2131166320;
        public static final int tab_wallpaper_text_selector = 2131166327;
        public static final int tv_set_wallpaper = 2131166447;
        public static final int vip = 2131166463;
        public static final int vip_crown = 2131166464;
        public static final int vip_hover = 2131166465;
        public static final int vip_tip = 2131166466;

        /**
         * Private so the holder is never instantiated. All fields are compile-time constants inlined
         * into the classes that use them, so editing a value without rebuilding those classes leaves
         * them pointing at the old ID.
         */
        private drawable() {
        }
    }

    /**
     * Constants for view and tag ids. Every value is a compile-time constant, so javac copies it into
     * each class that uses it. If these numbers change, callers keep the old ones until they are
     * recompiled too. Values rise with the names in sorted order, and no two entries share a value.
     */
    public static final class id {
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
       private id() {
       }
    }

    /**
     * Constants for integer resources, in the type 0x7F09 range.
     */
    public static final class integer {
       /**
        * This is the id of the integer resource, not the number it stores. Read the stored value with
        * Resources.getInteger(R$integer.google_play_services_version).
        */
       public static final int google_play_services_version = 2131296282;
       public static final int status_bar_notification_info_maxnum = 2131296285;

       private integer() {
       }
    }

    /**
     * Constants for layout resources, passed to setContentView or LayoutInflater.inflate. They are
     * compile-time constants, so callers inline them. 2131361793 is 0x7F0A0001, which puts every
     * layout in the type 0x0A range, separate from view ids.
     */
    public static final class layout {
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
       private layout() {
       }
    }

    /**
     * Constants for string resources, passed to Context.getString or setText(int). The text itself is
     * not stored here. It is looked up at runtime for the current locale, so editing the text never
     * changes these ids. 2131558404 is 0x7F0D0004, type 0x0D.
     */
    public static final class string {
       /**
        * Setting here and setting below differ only in case. They are two distinct resources with
        * different ids, 2131558404 and 2131559218, so swapping one name for the other silently shows a
        * different string.
        */
       public static final int Setting = 2131558404;
       public static final int add_ad_to_wallpaper = 2131558421;
       public static final int add_this_wallpaper_to_phone = 2131558429;
       public static final int ads_is_loading = 2131558430;
       public static final int ads_load_failed_please_check_net_setting = 2131558431;
       public static final int app_name = 2131558449;
       public static final int buy = 2131558489;
       public static final int check_net = 2131558512;
       public static final int common_google_play_services_enable_button = 2131558538;
       public static final int common_google_play_services_enable_text = 2131558539;
       public static final int common_google_play_services_enable_title = 2131558540;
       public static final int common_google_play_services_install_button = 2131558542;
       public static final int common_google_play_services_install_text = 2131558543;
       public static final int common_google_play_services_install_title = 2131558546;
       public static final int common_google_play_services_notification_channel_name = 2131558552;
       public static final int common_google_play_services_notification_ticker = 2131558555;
       public static final int common_google_play_services_unknown_issue = 2131558556;
       public static final int common_google_play_services_unsupported_text = 2131558557;
       public static final int common_google_play_services_update_button = 2131558559;
       public static final int common_google_play_services_update_text = 2131558560;
       public static final int common_google_play_services_update_title = 2131558561;
       public static final int common_google_play_services_updating_text = 2131558562;
       public static final int common_google_play_services_wear_update_text = 2131558563;
       public static final int common_open_on_phone = 2131558565;
       public static final int common_signin_button_text = 2131558566;
       public static final int common_signin_button_text_long = 2131558567;
       public static final int contact_us = 2131558571;
       public static final int data_loading = 2131558578;
       public static final int download = 2131558629;
       public static final int download_fail = 2131558630;
       public static final int downloading = 2131558632;
       public static final int effect = 2131558638;
       public static final int four_k = 2131558717;
       public static final int fourd_live_request_permission_tip = 2131558718;
       public static final int fourd_network_error = 2131558719;
       public static final int fourd_setting_h = 2131558720;
       public static final int fourd_setting_v = 2131558721;
       public static final int fourd_wallpaper = 2131558722;
       public static final int fourd_wallpaper_setting = 2131558723;
       public static final int free = 2131558724;
       public static final int get = 2131558734;
       public static final int get_it = 2131558736;
       /**
        * Like every gms_ entry, this holds the id of a string resource, not the ad unit text itself.
        * The text must be fetched with getString before it is handed to any API that expects a string.
        */
       public static final int gms_banner_id = 2131558739;
       public static final int gms_insert_3d = 2131558740;
       public static final int gms_insert_3d_f = 2131558741;
       public static final int gms_insert_3d_id = 2131558742;
       public static final int gms_insert_4K = 2131558743;
       public static final int gms_insert_4K_f = 2131558744;
       public static final int gms_insert_4K_id = 2131558745;
       public static final int gms_insert_lighting = 2131558746;
       public static final int gms_insert_lighting_f = 2131558747;
       public static final int gms_insert_lighting_id = 2131558748;
       public static final int gms_rewarded_id = 2131558749;
       public static final int hor_shift = 2131558779;
       public static final int is_loading_more = 2131558798;
       public static final int lighting = 2131558876;
       public static final int livepaper_app_name = 2131558903;
       public static final int load_fail = 2131558904;
       public static final int load_more_fail = 2131558907;
       public static final int month = 2131558981;
       public static final int more_wallpapers_waiting_to_be_updated = 2131558988;
       public static final int moving_range = 2131558990;
       public static final int moving_speed = 2131558991;
       public static final int no_ads_buy_fail_no_google_play = 2131559005;
       public static final int one_month = 2131559048;
       public static final int pop_window = 2131559093;
       public static final int privacy = 2131559096;
       /**
        * This is the id of the string resource, not the URL. Passing this int where a String is
        * expected fails; resolve it with getString first.
        */
       public static final int privacy_url = 2131559123;
       public static final int prompt = 2131559129;
       public static final int rating_dialog_content = 2131559136;
       public static final int rating_dialog_feedback = 2131559137;
       public static final int rating_dialog_title1 = 2131559138;
       public static final int rating_dialog_title2 = 2131559139;
       public static final int reload = 2131559146;
       public static final int roboto_regular = 2131559176;
       public static final int rotation_sensor_not_support = 2131559177;
       public static final int sensor_tips = 2131559203;
       public static final int set_wallpaper = 2131559216;
       public static final int setting = 2131559218;
       public static final int share_it = 2131559230;
       public static final int status_bar_notification_info_overflow = 2131559260;
       public static final int three_d_effect_not_display = 2131559344;
       public static final int three_d_live = 2131559345;
       public static final int three_days = 2131559346;
       public static final int three_month = 2131559347;
       public static final int tips = 2131559408;
       public static final int twelve_month = 2131559434;
       public static final int ver_shift = 2131559476;
       public static final int vip = 2131559484;
       public static final int vip_privilege = 2131559485;
       public static final int vip_tip = 2131559486;
       public static final int vip_tip1 = 2131559487;
       public static final int vip_tip2 = 2131559488;
       public static final int vip_users_can_remove_ads = 2131559489;
       public static final int vip_users_enjoy_more_benefits = 2131559490;
       public static final int wallpaper = 2131559495;
       public static final int wallpaper_is_loading = 2131559498;
       public static final int watch_now = 2131559507;
       public static final int you_need_to_watch_ads = 2131559543;

       /**
        * A private constructor means the class is never instantiated. It only holds constants.
        */
       private string() {
       }
    }

    /**
     * Constants for style resources in the type 0x7F0E range, for example 2131623950 = 0x7F0E000E.
     */
    public static final class style {
       /**
        * A theme id passed to Activity.setTheme must be applied before setContentView. Views inflated
        * earlier keep the attributes of the previous theme.
        */
       public static final int AppTheme = 2131623950;
       public static final int SplashTheme = 2131623983;
       public static final int TabLayoutTextStyle = 2131623986;
       public static final int TextAppearance_Compat_Notification = 2131623987;
       public static final int TextAppearance_Compat_Notification_Info = 2131623988;
       public static final int TextAppearance_Compat_Notification_Line2 = 2131623989;
       public static final int TextAppearance_Compat_Notification_Time = 2131623990;
       public static final int TextAppearance_Compat_Notification_Title = 2131623991;
       public static final int Theme_IAPTheme = 2131623993;
       public static final int Widget_Compat_NotificationActionContainer = 2131623999;
       public static final int Widget_Compat_NotificationActionText = 2131624000;
       public static final int Widget_Support_CoordinatorLayout = 2131624001;
       public static final int bottom_dialog_anim_style = 2131624040;
       public static final int text_bold = 2131624116;

       /**
        * A private constructor means the class is never instantiated. It only holds constants.
        */
       private style() {
       }
    }
}
