package com.zenlanor.elegant;

public final class R {
    private R() {}

    /**
     * Animation resource identifiers. Each field is a constant int, so classes that read it copy the
     * number in when they are compiled. After a value here changes, those classes must be recompiled
     * too.
     */
    public static final class anim
    {

        private anim()
        {
        }

        public static final int appear_from_bottom = 0x7f010004;
        public static final int appear_from_top = 0x7f010005;
        public static final int bottom_push_in = 0x7f010006;
        public static final int bottom_push_in_layout = 0x7f010007;
        public static final int disappear_to_bottom = 0x7f01000b;
        public static final int disappear_to_top = 0x7f01000c;
        public static final int fade_in = 0x7f01000d;
        public static final int left_in = 0x7f01001c;
        public static final int left_push_in = 0x7f01001d;
        public static final int left_push_in_layout = 0x7f01001e;
        public static final int left_push_translate_in = 0x7f01001f;
        public static final int pophidden = 0x7f010031;
        public static final int popshow = 0x7f010032;
        public static final int right_in = 0x7f010033;
        public static final int search_bar_top_in = 0x7f010039;
        public static final int search_bar_top_out = 0x7f01003a;
        public static final int search_refresh_rotate = 0x7f01003b;
        public static final int wallpaper_preview_loading_anim = 0x7f010041;
        public static final int zoomin = 0x7f010043;
        public static final int zoomout = 0x7f010044;
    }

    /**
     * Array resource identifiers. The private constructor keeps the class from being instantiated.
     */
    public static final class array
    {

        private array()
        {
        }

        public static final int push_string = 0x7f020008;
        public static final int tab_main_titles = 0x7f02000b;
        public static final int tab_titles = 0x7f02000c;
        public static final int tab_wallpaper_titles = 0x7f02000d;
    }

    /**
     * Attribute resource identifiers. Fields are sorted by name, capitals first, and values rise in
     * the same order. They all share the 0x7f03 prefix, which no other class here uses, so an id here
     * never equals one from those classes.
     */
    public static final class attr
    {

        private attr()
        {
        }

        public static final int StickyHeaderListViewStyle = 0x7f030000;
        public static final int adSize = 0x7f030001;
        public static final int adSizes = 0x7f030002;
        public static final int adUnitId = 0x7f030003;
        public static final int alpha = 0x7f030004;
        /**
         * The ids are not contiguous. alpha is 0x7f030004 and bottomLeftRadius is 0x7f03000a, a gap of
         * six, so never compute one id from another by adding an offset.
         */
        public static final int bottomLeftRadius = 0x7f03000a;
        public static final int bottomRightRadius = 0x7f03000b;
        public static final int buttonBarButtonStyle = 0x7f03000c;
        public static final int buttonBarStyle = 0x7f03000d;
        public static final int buttonSize = 0x7f03000e;
        /**
         * The ci_ fields run from 0x7f030014 to 0x7f030019 in name order only, so their sequence says
         * nothing about how the attributes relate.
         */
        public static final int ci_background = 0x7f030014;
        public static final int ci_gravity = 0x7f030015;
        public static final int ci_margin = 0x7f030016;
        public static final int ci_mode = 0x7f030017;
        public static final int ci_radius = 0x7f030018;
        public static final int ci_selected_background = 0x7f030019;
        public static final int circleCrop = 0x7f03001a;
        public static final int colorScheme = 0x7f03001e;
        public static final int coordinatorLayoutStyle = 0x7f030020;
        public static final int fastScrollEnabled = 0x7f030029;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f03002a;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f03002b;
        public static final int fastScrollVerticalThumbDrawable = 0x7f03002c;
        public static final int fastScrollVerticalTrackDrawable = 0x7f03002d;
        public static final int font = 0x7f03002f;
        public static final int fontProviderAuthority = 0x7f030030;
        public static final int fontProviderCerts = 0x7f030031;
        public static final int fontProviderFetchStrategy = 0x7f030032;
        public static final int fontProviderFetchTimeout = 0x7f030033;
        public static final int fontProviderPackage = 0x7f030034;
        public static final int fontProviderQuery = 0x7f030035;
        public static final int fontStyle = 0x7f030036;
        public static final int fontVariationSettings = 0x7f030037;
        public static final int fontWeight = 0x7f030038;
        public static final int hasStickyHeaders = 0x7f03003a;
        public static final int icon = 0x7f03003e;
        public static final int imageAspectRatio = 0x7f03003f;
        public static final int imageAspectRatioAdjust = 0x7f030040;
        public static final int isDrawingListUnderStickyHeader = 0x7f030041;
        public static final int isEqualWidth = 0x7f030042;
        public static final int keylines = 0x7f030045;
        public static final int layoutManager = 0x7f030046;
        public static final int layout_anchor = 0x7f030047;
        public static final int layout_anchorGravity = 0x7f030048;
        public static final int layout_behavior = 0x7f030049;
        public static final int layout_dodgeInsetEdges = 0x7f03004a;
        public static final int layout_insetEdge = 0x7f03004b;
        public static final int layout_keyline = 0x7f03004c;
        public static final int mark = 0x7f03004d;
        public static final int radius = 0x7f030069;
        public static final int reverseLayout = 0x7f03006a;
        /**
         * The riv_ fields run without gaps from 0x7f03006c to 0x7f030077, but that holds only for
         * these values. Refer to each field by name.
         */
        public static final int riv_border_color = 0x7f03006c;
        public static final int riv_border_width = 0x7f03006d;
        public static final int riv_corner_radius = 0x7f03006e;
        public static final int riv_corner_radius_bottom_left = 0x7f03006f;
        public static final int riv_corner_radius_bottom_right = 0x7f030070;
        public static final int riv_corner_radius_top_left = 0x7f030071;
        public static final int riv_corner_radius_top_right = 0x7f030072;
        public static final int riv_mutate_background = 0x7f030073;
        public static final int riv_oval = 0x7f030074;
        public static final int riv_tile_mode = 0x7f030075;
        public static final int riv_tile_mode_x = 0x7f030076;
        public static final int riv_tile_mode_y = 0x7f030077;
        public static final int scale = 0x7f03007b;
        public static final int scopeUris = 0x7f03007c;
        public static final int spanCount = 0x7f030086;
        public static final int stackFromEnd = 0x7f030089;
        public static final int statusBarBackground = 0x7f03008a;
        public static final int title = 0x7f03009e;
        public static final int topLeftRadius = 0x7f03009f;
        public static final int topRightRadius = 0x7f0300a0;
        public static final int ttcIndex = 0x7f0300a3;
        public static final int vpiCirclePageIndicatorStyle = 0x7f0300a8;
        public static final int vpiIconPageIndicatorStyle = 0x7f0300a9;
        public static final int vpiLinePageIndicatorStyle = 0x7f0300aa;
        public static final int vpiTabPageIndicatorStyle = 0x7f0300ab;
        public static final int vpiTitlePageIndicatorStyle = 0x7f0300ac;
        public static final int vpiUnderlinePageIndicatorStyle = 0x7f0300ad;
    }

    /**
     * Color resource identifiers, all under the 0x7f05 prefix. An int here names a color and is not
     * itself an ARGB value, so it has to be resolved through the resources before it is used to paint.
     */
    public static final class color
    {

        private color()
        {
        }

        public static final int app_market_bg = 0x7f050002;
        public static final int app_normal = 0x7f050003;
        public static final int app_press = 0x7f050004;
        public static final int b2_color_transparent = 0x7f05000a;
        public static final int b_color = 0x7f050012;
        /**
         * The suffixes of b_color_30, b_color_50 and b_color_90 are part of the names only. The actual
         * colors live in the resources, not in these ints.
         */
        public static final int b_color_30 = 0x7f050013;
        public static final int b_color_50 = 0x7f050014;
        public static final int b_color_90 = 0x7f050015;
        public static final int background_tab_main = 0x7f050016;
        public static final int background_titlebar_main = 0x7f050018;
        public static final int background_titlebar_wallPaper = 0x7f050019;
        public static final int black = 0x7f050027;
        /**
         * categoty_item_0 to categoty_item_9 are consecutive, 0x7f050033 to 0x7f05003c, so
         * categoty_item_0 + 3 equals categoty_item_3 with these values. That holds only while no field
         * sorts between them, so prefer an explicit list of these fields over arithmetic.
         */
        public static final int categoty_item_0 = 0x7f050033;
        public static final int categoty_item_1 = 0x7f050034;
        public static final int categoty_item_2 = 0x7f050035;
        public static final int categoty_item_3 = 0x7f050036;
        public static final int categoty_item_4 = 0x7f050037;
        public static final int categoty_item_5 = 0x7f050038;
        public static final int categoty_item_6 = 0x7f050039;
        public static final int categoty_item_7 = 0x7f05003a;
        public static final int categoty_item_8 = 0x7f05003b;
        public static final int categoty_item_9 = 0x7f05003c;
        public static final int colorAccent = 0x7f050044;
        public static final int colorPrimary = 0x7f050045;
        public static final int colorPrimaryDark = 0x7f050046;
        public static final int color_cover_bg = 0x7f050047;
        public static final int color_download_btn = 0x7f050048;
        public static final int color_tab_text_normal = 0x7f050049;
        public static final int common_google_signin_btn_text_dark = 0x7f05004a;
        public static final int common_google_signin_btn_text_dark_default = 0x7f05004b;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f05004c;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f05004d;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f05004e;
        public static final int common_google_signin_btn_text_light = 0x7f05004f;
        public static final int common_google_signin_btn_text_light_default = 0x7f050050;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f050051;
        public static final int common_google_signin_btn_text_light_focused = 0x7f050052;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f050053;
        public static final int common_google_signin_btn_tint = 0x7f050054;
        public static final int common_item_pressed_background_color = 0x7f050055;
        public static final int desktop_clean_activity_bg = 0x7f05005b;
        public static final int divide_line_subject = 0x7f050064;
        public static final int download_item_textview_color = 0x7f050066;
        public static final int download_item_theme_textview_color = 0x7f050067;
        public static final int download_text_gray = 0x7f050068;
        public static final int emoji_colorAccent = 0x7f05006a;
        public static final int emoji_colorPrimary = 0x7f05006b;
        public static final int emoji_lighter_gray = 0x7f05006c;
        public static final int emoji_white_half = 0x7f05006d;
        public static final int gold = 0x7f050071;
        public static final int green = 0x7f050074;
        public static final int green_color = 0x7f050077;
        public static final int grey1_color = 0x7f050079;
        public static final int list_item_press_color = 0x7f050089;
        public static final int market_app_description_color = 0x7f05008b;
        public static final int market_app_title_color = 0x7f05008c;
        public static final int market_color_100 = 0x7f05008d;
        public static final int market_indicator_color = 0x7f05008e;
        public static final int market_indicator_color_50 = 0x7f05008f;
        public static final int market_indicator_text_press = 0x7f050090;
        public static final int market_indicator_title_normal = 0x7f050091;
        public static final int market_indicator_title_press = 0x7f050092;
        public static final int mediation_native_ad_cta_background = 0x7f050093;
        public static final int mediation_native_ad_cta_color = 0x7f050094;
        public static final int mediation_native_ad_des_color = 0x7f050095;
        public static final int mediation_native_ad_title_color = 0x7f050096;
        public static final int notification_action_color_filter = 0x7f05009b;
        public static final int notification_icon_bg_color = 0x7f05009c;
        public static final int picks_color = 0x7f0500a0;
        /**
         * raido_color_selector is an identifier like the others. Whether it resolves to one color or a
         * state list is decided by the resource, not by this int.
         */
        public static final int raido_color_disable = 0x7f0500a7;
        public static final int raido_color_selected = 0x7f0500a8;
        public static final int raido_color_selector = 0x7f0500a9;
        public static final int ripple_material_light = 0x7f0500ae;
        public static final int search_recommend_theme = 0x7f0500b5;
        /**
         * search_word_item_bg and its suffixes 1 to 5 also run without gaps, 0x7f0500b6 to 0x7f0500bb,
         * with the unsuffixed field first. The same caution about offsets applies.
         */
        public static final int search_word_item_bg = 0x7f0500b6;
        public static final int search_word_item_bg_1 = 0x7f0500b7;
        public static final int search_word_item_bg_2 = 0x7f0500b8;
        public static final int search_word_item_bg_3 = 0x7f0500b9;
        public static final int search_word_item_bg_4 = 0x7f0500ba;
        public static final int search_word_item_bg_5 = 0x7f0500bb;
        public static final int secondary_text_default_material_light = 0x7f0500bc;
        public static final int tabPageIndicator_color = 0x7f0500d2;
        public static final int tabPageIndicator_default_color = 0x7f0500d3;
        public static final int tabPage_indicator_bg = 0x7f0500d4;
        public static final int tab_normal = 0x7f0500d5;
        public static final int tab_pressed = 0x7f0500d6;
        public static final int tab_selector_text = 0x7f0500d7;
        public static final int tabpage_text_color_selector = 0x7f0500d8;
        public static final int tabpage_text_market_color_selector = 0x7f0500d9;
        public static final int text_gray = 0x7f0500da;
        public static final int theme_background_color = 0x7f0500db;
        public static final int theme_detail_bg_color = 0x7f0500dc;
        public static final int theme_title_color = 0x7f0500dd;
        public static final int translucent_white_color = 0x7f0500e2;
        public static final int w_color = 0x7f0500f5;
        public static final int w_color_30 = 0x7f0500f6;
        public static final int wallpaper_button_mask = 0x7f0500f7;
        public static final int white = 0x7f0500fb;
        public static final int white_half = 0x7f050100;
    }

    /**
     * Dimension resource identifiers under the 0x7f06 prefix. Fields are sorted as strings, not by
     * size. size_100dp, size_102dp and size_105dp come before size_10dp, and values rise in that
     * string order.
     */
    public static final class dimen
    {

        private dimen()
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

    /**
     * Resource IDs for the app's drawables, one int constant per drawable. Each value packs three
     * fields as 0xPPTTEEEE: package byte 0x7F, type byte 0x07, and a 16-bit entry index. Every
     * constant here falls in 0x7F070000 to 0x7F07FFFF. The package byte is 0x7F, which keeps the top
     * bit clear, so every ID is a positive int below Integer.MAX_VALUE. Zero is never a valid ID here,
     * so zero can stand for "no drawable" without clashing with any constant.
     */
    public static final class drawable {
    	/**
    	 * Worked example: 2131165185 minus 0x7F070000 (2131165184) leaves entry index 1, so this is
    	 * 0x7F070001. Every field is a compile-time constant, so Java copies its value into each class
    	 * that reads it. If a value changes here, callers built earlier keep the old number until they
    	 * are recompiled too.
    	 */
    	public static final int ab_transparent = 2131165185;
    	/**
    	 * Values are not consecutive: this one is 0x7F070004, three entries after the one above. An ID
    	 * cannot be worked out from its neighbour by adding one. Values rise in the same order as the
    	 * names sort, so a new name must take its place in that order.
    	 */
    	public static final int ad = 2131165188;
    	public static final int ad_background = 2131165190;
    	public static final int ad_banner_bg = 2131165191;
    	public static final int ad_big_banner = 2131165192;
    	public static final int ad_choice = 2131165193;
    	public static final int ad_flg = 2131165195;
    	public static final int ad_left = 2131165196;
    	public static final int ad_left_round = 2131165198;
    	public static final int app_item_bg_normal = 2131165216;
    	public static final int app_ratingbar = 2131165218;
    	public static final int back = 2131165229;
    	public static final int banner_point_gray = 2131165231;
    	public static final int banner_point_white = 2131165232;
    	public static final int battery_result_ad_btm = 2131165240;
    	public static final int bg_3d_preview_btn_center_download_bottom = 2131165242;
    	public static final int bg_3k_native_ad = 2131165243;
    	public static final int bg_4d_ball = 2131165244;
    	public static final int bg_4d_wallpaper = 2131165245;
    	public static final int bg_4k_loading = 2131165246;
    	public static final int bg_app_delete_selector = 2131165247;
    	public static final int bg_app_free_selector = 2131165248;
    	public static final int bg_app_open_selector = 2131165249;
    	public static final int bg_btn_center_download_bottom = 2131165251;
    	public static final int bg_btn_center_download_bottom_press = 2131165252;
    	public static final int bg_btn_diy_delete_selector = 2131165253;
    	public static final int bg_btn_download_bottom = 2131165254;
    	public static final int bg_btn_download_bottom_delete = 2131165255;
    	public static final int bg_btn_download_normal = 2131165256;
    	public static final int bg_btn_download_press = 2131165257;
    	public static final int bg_btn_local_selector = 2131165258;
    	public static final int bg_btn_more_subject = 2131165259;
    	public static final int bg_btn_reflash_press = 2131165260;
    	public static final int bg_btn_reflash_selector = 2131165261;
    	public static final int bg_btn_search_content_delete = 2131165262;
    	public static final int bg_btn_search_history_delete = 2131165263;
    	public static final int bg_btn_search_hotword_refresh = 2131165264;
    	public static final int bg_btn_search_selector = 2131165265;
    	public static final int bg_btn_subject_list_selector = 2131165266;
    	public static final int bg_buy = 2131165267;
    	/**
    	 * These ten selectors happen to sit on consecutive entries, 0x54 to 0x5D:
    	 * bg_category_0_selector is 2131165268 and bg_category_9_selector is 2131165277. Nothing in
    	 * this class keeps that spacing across rebuilds. Pick the selector for a digit through these
    	 * named constants, not by adding the digit to bg_category_0_selector.
    	 */
    	public static final int bg_category_0_selector = 2131165268;
    	public static final int bg_category_1_selector = 2131165269;
    	public static final int bg_category_2_selector = 2131165270;
    	public static final int bg_category_3_selector = 2131165271;
    	public static final int bg_category_4_selector = 2131165272;
    	public static final int bg_category_5_selector = 2131165273;
    	public static final int bg_category_6_selector = 2131165274;
    	public static final int bg_category_7_selector = 2131165275;
    	public static final int bg_category_8_selector = 2131165276;
    	public static final int bg_category_9_selector = 2131165277;
    	public static final int bg_color_search_history_word_item = 2131165278;
    	/**
    	 * Each colour shape and its _press partner sit in adjacent entries, giving bg_color_shape_N =
    	 * 2131165279 + 2N. For example, shape 3 is 2131165285 and its press form is 2131165286. Like
    	 * the category run above, this spacing is only how the current table falls. Reach each entry
    	 * through its own name.
    	 */
    	public static final int bg_color_shape_0 = 2131165279;
    	public static final int bg_color_shape_0_press = 2131165280;
    	public static final int bg_color_shape_1 = 2131165281;
    	public static final int bg_color_shape_1_press = 2131165282;
    	public static final int bg_color_shape_2 = 2131165283;
    	public static final int bg_color_shape_2_press = 2131165284;
    	public static final int bg_color_shape_3 = 2131165285;
    	public static final int bg_color_shape_3_press = 2131165286;
    	public static final int bg_color_shape_4 = 2131165287;
    	public static final int bg_color_shape_4_press = 2131165288;
    	public static final int bg_color_shape_5 = 2131165289;
    	public static final int bg_color_shape_5_press = 2131165290;
    	public static final int bg_color_shape_6 = 2131165291;
    	public static final int bg_color_shape_6_press = 2131165292;
    	public static final int bg_color_shape_7 = 2131165293;
    	public static final int bg_color_shape_7_press = 2131165294;
    	public static final int bg_color_shape_8 = 2131165295;
    	public static final int bg_color_shape_8_press = 2131165296;
    	public static final int bg_color_shape_9 = 2131165297;
    	public static final int bg_color_shape_9_press = 2131165298;
    	public static final int bg_country_list_mark_selector = 2131165299;
    	public static final int bg_country_list_selector = 2131165300;
    	public static final int bg_dialog = 2131165303;
    	public static final int bg_downloaditem_theme = 2131165304;
    	public static final int bg_emoji_card = 2131165305;
    	public static final int bg_feedback_btn = 2131165306;
    	public static final int bg_frame_pb_download_tottom = 2131165307;
    	public static final int bg_launcher = 2131165311;
    	public static final int bg_loading = 2131165312;
    	public static final int bg_logo_titlebar = 2131165313;
    	public static final int bg_market_navigation_selector = 2131165314;
    	public static final int bg_popwindon = 2131165324;
    	public static final int bg_prompt_header = 2131165332;
    	public static final int bg_rating_feedback = 2131165333;
    	public static final int bg_reload = 2131165334;
    	public static final int bg_sensor_tips_dialog = 2131165335;
    	public static final int bg_set_wallpaper_normal = 2131165336;
    	public static final int bg_set_wallpaper_press = 2131165337;
    	public static final int bg_subject_list_item_normal = 2131165338;
    	public static final int bg_subject_list_item_press = 2131165339;
    	public static final int bg_theme_cover_selector = 2131165340;
    	public static final int bg_theme_download_btn_selector = 2131165341;
    	public static final int bg_theme_entrance = 2131165342;
    	public static final int bg_theme_item = 2131165343;
    	public static final int bg_theme_item_normal = 2131165344;
    	public static final int bg_theme_item_pressed = 2131165345;
    	public static final int bg_theme_preview_download_progress_background = 2131165346;
    	public static final int bg_vip = 2131165350;
    	public static final int bg_vip_enter = 2131165351;
    	public static final int bg_vip_point = 2131165352;
    	public static final int bg_wallpaper_dialog = 2131165353;
    	public static final int bg_wallpaper_dialog_header = 2131165354;
    	public static final int bg_wallpaper_native_goto_online_normal = 2131165355;
    	public static final int bg_wallpaper_native_goto_online_press = 2131165356;
    	public static final int bg_wallpaper_native_other_pic_normal = 2131165357;
    	public static final int bg_wallpaper_native_other_pic_press = 2131165358;
    	public static final int bg_wallpaper_title = 2131165359;
    	public static final int big_image = 2131165360;
    	public static final int btn_confirm_selector = 2131165368;
    	public static final int btn_delete_diy = 2131165369;
    	public static final int btn_diy_delete_normal = 2131165370;
    	public static final int btn_diy_delete_press = 2131165371;
    	public static final int btn_download_normal = 2131165372;
    	public static final int btn_download_press = 2131165373;
    	public static final int btn_facebook_native_get = 2131165374;
    	public static final int btn_launcher = 2131165375;
    	public static final int btn_native_get = 2131165376;
    	public static final int btn_reload = 2131165377;
    	public static final int btn_theme_delete_selector = 2131165378;
    	public static final int btn_theme_delte_normal = 2131165379;
    	public static final int btn_theme_delte_press = 2131165380;
    	public static final int btn_theme_download_selector = 2131165381;
    	public static final int btn_theme_share_normal = 2131165382;
    	public static final int btn_theme_share_pressed = 2131165383;
    	public static final int btn_theme_share_selector = 2131165384;
    	public static final int cancel_download_normal = 2131165389;
    	public static final int cancel_download_pressed = 2131165390;
    	public static final int category_bg = 2131165391;
    	public static final int category_bg_press = 2131165392;
    	public static final int category_default_icon = 2131165393;
    	public static final int category_error_icon = 2131165394;
    	public static final int common_btn_back_black_selector = 2131165423;
    	public static final int common_btn_back_white_selector = 2131165424;
    	public static final int common_full_open_on_phone = 2131165425;
    	/**
    	 * These sign-in button entries share the same 0x7F07 package and type bytes as every other
    	 * constant in this class. Code that receives one of these IDs can pass it to the same drawable
    	 * lookups as the rest.
    	 */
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
    	public static final int common_icon_pic_loading = 2131165448;
    	public static final int common_list_border_shadow = 2131165450;
    	public static final int common_loading_progressbar = 2131165451;
    	public static final int common_progressbar_circle = 2131165452;
    	public static final int corona_center = 2131165461;
    	public static final int country = 2131165462;
    	public static final int country_item_selected = 2131165463;
    	public static final int country_item_unselected = 2131165464;
    	public static final int current_page_indicator_hollow = 2131165465;
    	public static final int custom_header_bar_bottom = 2131165473;
    	public static final int custom_progress_dialog_icon = 2131165475;
    	public static final int custom_progress_icon_bottom = 2131165476;
    	public static final int dailog_left_normal = 2131165478;
    	public static final int dailog_press = 2131165479;
    	public static final int dailog_right_normal = 2131165480;
    	public static final int dailog_text_bg = 2131165481;
    	public static final int default_page_indicator_hollow = 2131165486;
    	public static final int default_press_bg = 2131165487;
    	public static final int default_thumb = 2131165488;
    	public static final int dialog_btn_left_selector = 2131165501;
    	public static final int dialog_btn_right_selector = 2131165502;
    	public static final int dialog_confirm_selector = 2131165503;
    	public static final int diy_default_bg = 2131165506;
    	public static final int emoji_launcher_launcher = 2131165533;
    	public static final int emoji_unlock = 2131165534;
    	public static final int empty_selector = 2131165535;
    	public static final int enter = 2131165538;
    	public static final int envelope_ad_btn_bg = 2131165539;
    	public static final int fb_ad_flg = 2131165542;
    	public static final int five_stars = 2131165549;
    	public static final int flow_layout_item_bg = 2131165554;
    	public static final int gallery = 2131165575;
    	public static final int googleg_disabled_color_18 = 2131165581;
    	public static final int googleg_standard_color_18 = 2131165582;
    	public static final int headerbar_left_background = 2131165585;
    	public static final int headerbar_right_background = 2131165588;
    	public static final int hot_flg = 2131165596;
    	public static final int ic_4k = 2131165597;
    	/**
    	 * ic_5_stars, five_stars and ic_star_* are separate fields with separate IDs. Each name maps
    	 * to its own entry, so one cannot be used in place of another by value.
    	 */
    	public static final int ic_5_stars = 2131165598;
    	public static final int ic_ads = 2131165601;
    	public static final int ic_back = 2131165611;
    	public static final int ic_btn_back_titlebar_normal = 2131165616;
    	public static final int ic_btn_back_titlebar_press = 2131165617;
    	public static final int ic_btn_back_white_normal = 2131165618;
    	public static final int ic_btn_back_white_press = 2131165619;
    	public static final int ic_btn_download_bottom_delete_normal = 2131165620;
    	public static final int ic_btn_download_bottom_delete_press = 2131165621;
    	public static final int ic_btn_download_titlebar_normal = 2131165622;
    	public static final int ic_btn_download_titlebar_press = 2131165623;
    	public static final int ic_btn_more_theme_normal = 2131165624;
    	public static final int ic_btn_more_theme_press = 2131165625;
    	public static final int ic_btn_mythemes_delete = 2131165626;
    	public static final int ic_btn_mythemes_home = 2131165627;
    	public static final int ic_btn_prompt_item = 2131165628;
    	public static final int ic_btn_search_titlebar_normal = 2131165629;
    	public static final int ic_btn_search_titlebar_press = 2131165630;
    	public static final int ic_btn_wallpaper_delete = 2131165631;
    	public static final int ic_btn_wallpaper_home = 2131165632;
    	public static final int ic_button_disabled = 2131165633;
    	public static final int ic_close = 2131165639;
    	public static final int ic_close_grey = 2131165640;
    	public static final int ic_contact_us = 2131165641;
    	public static final int ic_default_emoji = 2131165644;
    	public static final int ic_emoji_normal = 2131165648;
    	public static final int ic_emoji_selected = 2131165649;
    	public static final int ic_enter = 2131165650;
    	public static final int ic_feed_vip = 2131165651;
    	public static final int ic_google_plus = 2131165660;
    	public static final int ic_has_load_all = 2131165661;
    	public static final int ic_hd = 2131165662;
    	public static final int ic_hot = 2131165673;
    	public static final int ic_image_load_fail = 2131165674;
    	public static final int ic_image_loading = 2131165675;
    	public static final int ic_img_native_ad = 2131165676;
    	public static final int ic_launcher = 2131165677;
    	public static final int ic_launcher_background = 2131165679;
    	public static final int ic_launcher_foreground = 2131165686;
    	public static final int ic_lighting = 2131165696;
    	public static final int ic_load_failed = 2131165697;
    	public static final int ic_load_more = 2131165698;
    	public static final int ic_loading = 2131165699;
    	public static final int ic_lock = 2131165700;
    	public static final int ic_logo_titlebar_normal = 2131165701;
    	public static final int ic_logo_titlebar_press = 2131165702;
    	public static final int ic_more = 2131165715;
    	public static final int ic_more_themes = 2131165716;
    	public static final int ic_native_ad = 2131165720;
    	public static final int ic_new = 2131165721;
    	public static final int ic_notification = 2131165744;
    	public static final int ic_notify_del = 2131165745;
    	/**
    	 * ic_rading_hand and ic_rating_hand are two distinct entries, 2131165749 and 2131165750. A
    	 * reference to one never resolves to the other, so use each name exactly as it stands.
    	 */
    	public static final int ic_rading_hand = 2131165749;
    	public static final int ic_rating_hand = 2131165750;
    	public static final int ic_sensor_tip = 2131165755;
    	public static final int ic_setting_normal = 2131165756;
    	public static final int ic_setting_pop = 2131165757;
    	public static final int ic_setting_press = 2131165758;
    	public static final int ic_setting_selected = 2131165759;
    	public static final int ic_setting_up = 2131165760;
    	public static final int ic_share = 2131165792;
    	public static final int ic_share_to_facebook = 2131165793;
    	public static final int ic_shortcutmenu_theme_default = 2131165819;
    	public static final int ic_splash_logo = 2131165825;
    	public static final int ic_star_bg = 2131165826;
    	public static final int ic_star_normal = 2131165827;
    	public static final int ic_star_press = 2131165828;
    	public static final int ic_star_press_t = 2131165829;
    	public static final int ic_start_normal_t = 2131165830;
    	public static final int ic_theme_normal = 2131165835;
    	public static final int ic_theme_selected = 2131165836;
    	public static final int ic_thumb = 2131165837;
    	public static final int ic_tip_enter = 2131165853;
    	public static final int ic_unlock_ad = 2131165854;
    	public static final int ic_video_file = 2131165855;
    	public static final int ic_video_lock = 2131165856;
    	public static final int ic_video_unlock = 2131165857;
    	public static final int ic_vip_set_wallpaper = 2131165858;
    	public static final int ic_wallpaper_normal = 2131165859;
    	public static final int ic_wallpaper_preview_moveleft = 2131165860;
    	public static final int ic_wallpaper_preview_moveright = 2131165861;
    	public static final int ic_wallpaper_preview_time = 2131165862;
    	public static final int ic_wallpaper_preview_titlebar = 2131165863;
    	public static final int ic_wallpaper_selected = 2131165864;
    	public static final int icon = 2131165886;
    	public static final int icon_3d = 2131165887;
    	public static final int icon_4d_setting_h = 2131165888;
    	public static final int icon_4d_setting_v = 2131165889;
    	public static final int icon_ad = 2131165890;
    	public static final int icon_adjust = 2131165891;
    	public static final int icon_apply = 2131165892;
    	public static final int icon_close = 2131165895;
    	public static final int icon_download = 2131165898;
    	public static final int icon_downloaded = 2131165899;
    	public static final int icon_downloading = 2131165900;
    	public static final int icon_gp = 2131165901;
    	public static final int icon_home_3d = 2131165902;
    	public static final int icon_inuse = 2131165903;
    	public static final int icon_more = 2131165906;
    	public static final int icon_video = 2131165926;
    	public static final int img_bg_download_bubble = 2131165927;
    	public static final int img_pb_download_bottom = 2131165928;
    	public static final int live_wallpaper_normal = 2131165976;
    	public static final int live_wallpaper_press = 2131165977;
    	public static final int loading = 2131165979;
    	public static final int local_disable = 2131165980;
    	public static final int local_raido_image_selector = 2131165981;
    	public static final int local_selected = 2131165982;
    	public static final int local_title_bg = 2131165983;
    	public static final int locker_envelope_1 = 2131165998;
    	public static final int locker_envelope_2 = 2131165999;
    	public static final int locker_envelope_3 = 2131166000;
    	public static final int market_app_download = 2131166028;
    	public static final int market_app_free_normal = 2131166029;
    	public static final int market_app_free_press = 2131166030;
    	public static final int market_app_installed = 2131166031;
    	public static final int market_app_installed_press = 2131166032;
    	public static final int market_app_open_normal = 2131166033;
    	public static final int market_app_open_press = 2131166034;
    	public static final int market_tag_hot = 2131166035;
    	public static final int market_tag_new = 2131166036;
    	public static final int mediation_native_ad_choice = 2131166037;
    	public static final int mediation_native_ad_tag = 2131166038;
    	public static final int more_theme_color_selector = 2131166087;
    	public static final int new_flg = 2131166090;
    	public static final int no_network_connection = 2131166094;
    	/**
    	 * The notification_* group runs from 2131166099 to 2131166123 with gaps between entries. As
    	 * elsewhere, the gaps mean nothing to callers. Only the named values are valid IDs.
    	 */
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
    	public static final int progress_loading = 2131166169;
    	public static final int progress_loading_drawable = 2131166170;
    	public static final int progressbar_circle = 2131166171;
    	public static final int prompt_dialog_bg = 2131166173;
    	public static final int rating = 2131166179;
    	public static final int rating_bar_selector = 2131166180;
    	public static final int rating_show = 2131166181;
    	public static final int recommend_download_cancel = 2131166184;
    	public static final int reflash_theme_color_selector = 2131166188;
    	public static final int robot = 2131166191;
    	public static final int search_delete_content_normal = 2131166203;
    	public static final int search_delete_content_press = 2131166204;
    	public static final int search_history_delete_normal = 2131166206;
    	public static final int search_history_delete_press = 2131166207;
    	public static final int search_hotword_refresh = 2131166208;
    	public static final int search_refresh_normal = 2131166213;
    	public static final int search_refresh_press = 2131166214;
    	public static final int search_round_dot = 2131166215;
    	public static final int selector_rating_bar = 2131166224;
    	public static final int setting = 2131166225;
    	public static final int setting_item_selector = 2131166236;
    	public static final int shape_browser_main_item_bg = 2131166257;
    	public static final int shape_browser_main_item_button = 2131166258;
    	public static final int shape_switch_close = 2131166262;
    	public static final int shape_switch_open = 2131166263;
    	public static final int shape_switch_selector = 2131166264;
    	public static final int shape_switch_thumb = 2131166265;
    	public static final int shape_theme_ads_bg = 2131166266;
    	public static final int shuffle_chevron_right = 2131166283;
    	public static final int sl_clean_ad_btn = 2131166286;
    	public static final int sl_gift_animation = 2131166287;
    	public static final int sl_mem_ad_bg = 2131166288;
    	public static final int small_image = 2131166289;
    	public static final int style_progress = 2131166304;
    	public static final int style_progressbar = 2131166305;
    	public static final int subject_report_bg = 2131166306;
    	public static final int tab_emoji_selector = 2131166313;
    	public static final int tab_live_wallpaper_selector = 2131166314;
    	public static final int tab_selector_indicator = 2131166319;
    	public static final int tab_setting_selector = 2131166320;
    	public static final int tab_text_selector = 2131166321;
    	public static final int tab_theme_selector = 2131166322;
    	public static final int tab_wallpaper_selector = 2131166326;
    	public static final int tab_wallpaper_text_selector = 2131166327;
    	public static final int tabpage_text_bg_selector = 2131166329;
    	public static final int text_color_selector = 2131166333;
    	public static final int theme_add_icon = 2131166335;
    	public static final int theme_ads_button_bg = 2131166336;
    	public static final int theme_ads_flg = 2131166337;
    	public static final int theme_back = 2131166338;
    	public static final int theme_back_detail = 2131166339;
    	/**
    	 * Twenty-one category drawables on consecutive entries, 2131166340 to 2131166360, one per
    	 * category name. The name suffixes are the only link between a category and its drawable in
    	 * this class. A lookup keyed on category text must match these suffixes character for
    	 * character.
    	 */
    	public static final int theme_categary_abstract = 2131166340;
    	public static final int theme_categary_animals = 2131166341;
    	public static final int theme_categary_cars = 2131166342;
    	public static final int theme_categary_cartoon = 2131166343;
    	public static final int theme_categary_cool = 2131166344;
    	public static final int theme_categary_cute = 2131166345;
    	public static final int theme_categary_diy = 2131166346;
    	public static final int theme_categary_festive = 2131166347;
    	public static final int theme_categary_flower = 2131166348;
    	public static final int theme_categary_food = 2131166349;
    	public static final int theme_categary_games = 2131166350;
    	public static final int theme_categary_lifestyle = 2131166351;
    	public static final int theme_categary_nature = 2131166352;
    	public static final int theme_categary_neon = 2131166353;
    	public static final int theme_categary_peopele = 2131166354;
    	public static final int theme_categary_places = 2131166355;
    	public static final int theme_categary_romance = 2131166356;
    	public static final int theme_categary_science = 2131166357;
    	public static final int theme_categary_sparkle = 2131166358;
    	public static final int theme_categary_sports = 2131166359;
    	public static final int theme_categary_stylish = 2131166360;
    	public static final int theme_cover_normal = 2131166361;
    	public static final int theme_cover_press = 2131166362;
    	public static final int theme_description_pick_up = 2131166363;
    	public static final int theme_detail_botom_btn_normal = 2131166364;
    	public static final int theme_detail_botom_btn_press = 2131166365;
    	public static final int theme_detail_bottom_btn_selector = 2131166366;
    	public static final int theme_download_icon = 2131166367;
    	public static final int theme_name_bg = 2131166368;
    	public static final int theme_pick_banner_default = 2131166369;
    	/**
    	 * theme_raido_image_selector, local_raido_image_selector and wallpaper_raido_image_selector
    	 * follow one naming pattern. Field names mirror the resource names used in XML and in
    	 * name-based lookups. Renaming a field by itself does not rename the resource those lookups
    	 * reach.
    	 */
    	public static final int theme_raido_image_selector = 2131166370;
    	public static final int theme_scroll_bar = 2131166371;
    	public static final int theme_search_corner_bg = 2131166372;
    	public static final int theme_share_list_selector = 2131166373;
    	public static final int theme_title_bg = 2131166374;
    	public static final int theme_title_tab_bg = 2131166375;
    	public static final int themes_disable = 2131166376;
    	public static final int themes_selected = 2131166377;
    	public static final int top_listview_front_bg = 2131166444;
    	public static final int top_search_icon = 2131166445;
    	public static final int top_search_view_bg = 2131166446;
    	public static final int tv_set_wallpaper = 2131166447;
    	public static final int vip = 2131166463;
    	public static final int vip_crown = 2131166464;
    	public static final int vip_hover = 2131166465;
    	public static final int vip_tip = 2131166466;
    	/**
    	 * wallaper_bg_press and wallpaper_bg are adjacent entries, 2131166467 and 2131166468, under
    	 * different prefixes. Code that builds names from a shared prefix will not find both.
    	 */
    	public static final int wallaper_bg_press = 2131166467;
    	public static final int wallpaper_bg = 2131166468;
    	public static final int wallpaper_disable = 2131166471;
    	public static final int wallpaper_download_bg_pressed = 2131166472;
    	public static final int wallpaper_download_btn_bg = 2131166473;
    	public static final int wallpaper_fling_background_bottom = 2131166474;
    	public static final int wallpaper_fling_background_tittle = 2131166475;
    	public static final int wallpaper_movebar_bg = 2131166477;
    	public static final int wallpaper_movebar_button = 2131166478;
    	public static final int wallpaper_native_goto_native = 2131166479;
    	public static final int wallpaper_native_goto_online = 2131166480;
    	public static final int wallpaper_native_icon_goto_online_selector = 2131166481;
    	public static final int wallpaper_native_icon_other_pic_selector = 2131166482;
    	public static final int wallpaper_raido_image_selector = 2131166483;
    	public static final int wallpaper_selected = 2131166484;
    	public static final int wallpaper_title_bg = 2131166485;
    	public static final int wallpapers_disable = 2131166487;
    	public static final int wallpapers_selected = 2131166488;
    	public static final int wallpreview_default = 2131166489;
    	/**
    	 * Highest ID in this class: 2131166490 minus 2131165184 gives entry index 1306, so this is
    	 * 0x7F07051A. That is far below the 65535 limit of the 16-bit entry field.
    	 */
    	public static final int warning = 2131166490;
    	/**
    	 * Private constructor, together with the final class, means no instance or subclass can exist.
    	 * The class serves only as a holder for its static constants.
    	 */
    	private drawable() {
    	}

    }

    /**
     * Holds one int constant for each view or tag identifier that the layouts and code look up by
     * name. The class is final and has only a private constructor, so it is never instantiated or
     * subclassed. It exists only to carry these static fields.
     */
    public static final class id {
        /**
         * Every field is static final with a literal initializer, so each is a compile-time constant.
         * Java copies the value into any class that reads it when that class is compiled. If a value
         * changes here but a dependent class is not recompiled, that class keeps the old number. A
         * later view lookup with the old number then misses or hits a different view.
         */
        public static final int action_container = 2131230731;
        public static final int action_divider = 2131230732;
        public static final int action_image = 2131230733;
        /**
         * The step from 2131230733 to 2131230737 skips values that no field here holds. Treat a number
         * in that gap as unknown rather than as a neighbour of these fields.
         */
        public static final int action_text = 2131230737;
        public static final int actions = 2131230738;
        public static final int ad_banner = 2131230739;
        public static final int ad_banner_container = 2131230740;
        public static final int ad_btn = 2131230742;
        public static final int ad_choice = 2131230743;
        public static final int ad_choice_container = 2131230744;
        public static final int ad_choices = 2131230745;
        public static final int ad_choices_container = 2131230746;
        public static final int ad_container = 2131230747;
        public static final int ad_content = 2131230748;
        public static final int ad_desc = 2131230752;
        public static final int ad_desc_area = 2131230753;
        public static final int ad_icon = 2131230757;
        public static final int ad_item = 2131230760;
        public static final int ad_media = 2131230761;
        public static final int ad_pic = 2131230762;
        public static final int ad_tag = 2131230763;
        public static final int ad_title = 2131230764;
        public static final int adjust_height = 2131230767;
        public static final int adjust_width = 2131230768;
        public static final int admob_content_container = 2131230770;
        public static final int admob_install_container = 2131230771;
        public static final int ads_indicator = 2131230779;
        public static final int ads_viewpager = 2131230781;
        /**
         * Names compare by character code, so the capital T in alertTitle sorts before the lower-case
         * l in all. That is why 2131230786 comes just before 2131230787.
         */
        public static final int alertTitle = 2131230786;
        public static final int all = 2131230787;
        public static final int allapp = 2131230794;
        public static final int apply_bar_text = 2131230823;
        public static final int async = 2131230849;
        public static final int auto = 2131230851;
        public static final int bar_search_edit_text = 2131230856;
        public static final int base_container = 2131230858;
        public static final int blocking = 2131230864;
        public static final int bottom = 2131230868;
        public static final int bottom_download_btn = 2131230871;
        public static final int browser = 2131230877;
        public static final int browser_big_ads_container = 2131230883;
        public static final int btn_4d_download = 2131230898;
        public static final int btn_4k_download = 2131230899;
        public static final int btn_ad_action = 2131230900;
        public static final int btn_layout = 2131230906;
        public static final int btn_left = 2131230907;
        public static final int btn_more_themes = 2131230909;
        public static final int btn_right = 2131230912;
        public static final int btn_set_wallpaper = 2131230913;
        public static final int buttonPanel = 2131230919;
        public static final int button_parent = 2131230921;
        /**
         * Names such as caculator, center_cornor, category_descrption_1 and custome_progress_value are
         * spelled exactly as the code refers to them. Keep the spelling when using them. Correcting it
         * in one place alone breaks every reference by name.
         */
        public static final int caculator = 2131230922;
        public static final int calender = 2131230923;
        public static final int camera = 2131230924;
        public static final int cancel = 2131230926;
        public static final int cancel_download = 2131230927;
        public static final int category_descrption_1 = 2131230930;
        public static final int category_descrption_2 = 2131230931;
        public static final int category_icon_1 = 2131230932;
        public static final int category_icon_2 = 2131230933;
        public static final int category_layout = 2131230934;
        public static final int category_layout_1 = 2131230935;
        public static final int category_layout_2 = 2131230936;
        public static final int category_name_1 = 2131230937;
        public static final int category_name_2 = 2131230938;
        public static final int center = 2131230941;
        public static final int center_cornor = 2131230942;
        public static final int center_horizontal = 2131230943;
        public static final int center_native_image = 2131230944;
        public static final int center_native_layout = 2131230945;
        public static final int center_vertical = 2131230947;
        /**
         * child1, child2 and child3 are separate constants with unrelated values: 2131230974,
         * 2131230975 and 2131230976 happen to be adjacent here. Do not rely on that adjacency; other
         * numbered groups, such as line1 to line3, may not line up the same way.
         */
        public static final int child1 = 2131230974;
        public static final int child2 = 2131230975;
        public static final int child3 = 2131230976;
        public static final int chronometer = 2131230980;
        public static final int clamp = 2131230983;
        public static final int clip_horizontal = 2131231015;
        public static final int clip_vertical = 2131231016;
        public static final int clock = 2131231017;
        public static final int contact = 2131231022;
        public static final int contacts = 2131231023;
        public static final int content = 2131231025;
        public static final int contentPanel = 2131231026;
        public static final int content_picture_layout = 2131231048;
        public static final int country_icon = 2131231058;
        public static final int country_list = 2131231059;
        public static final int country_name = 2131231061;
        public static final int custom = 2131231065;
        public static final int customPanel = 2131231067;
        public static final int custom_progress_icon = 2131231069;
        public static final int custom_progress_message = 2131231070;
        public static final int custome_progress_value = 2131231071;
        public static final int dark = 2131231072;
        public static final int date = 2131231077;
        public static final int delete_container = 2131231078;
        public static final int desk_preview_icons = 2131231083;
        public static final int detail_top_bg = 2131231093;
        public static final int dialog_content_message = 2131231097;
        public static final int dialog_title = 2131231098;
        public static final int divider = 2131231101;
        public static final int diy_delete = 2131231102;
        public static final int diy_recommed = 2131231103;
        public static final int download = 2131231104;
        public static final int download_container = 2131231105;
        public static final int download_layout = 2131231107;
        public static final int end = 2131231119;
        public static final int fill = 2131231120;
        public static final int fill_horizontal = 2131231121;
        public static final int fill_vertical = 2131231122;
        public static final int fl_item_download_cake = 2131231127;
        public static final int flag = 2131231128;
        public static final int forever = 2131231150;
        public static final int fragment_content = 2131231153;
        public static final int frament = 2131231155;
        public static final int full_screen_gallery = 2131231156;
        public static final int gallery = 2131231163;
        /**
         * This and the three tag_ fields near the end are ordinary int constants like the others. The
         * shown code gives no distinct type or range for them.
         */
        public static final int glide_custom_view_target_tag = 2131231165;
        public static final int gv_myThemes = 2131231169;
        public static final int headerView = 2131231173;
        public static final int ic_choice = 2131231182;
        public static final int icon = 2131231185;
        public static final int icon_down = 2131231186;
        public static final int icon_group = 2131231187;
        public static final int icon_name = 2131231189;
        public static final int icon_network_error = 2131231190;
        public static final int icon_only = 2131231191;
        public static final int icon_view = 2131231192;
        public static final int include_layout = 2131231197;
        public static final int info = 2131231199;
        public static final int inside = 2131231200;
        public static final int italic = 2131231236;
        public static final int item_touch_helper_previous_elevation = 2131231242;
        public static final int iv_4d_content = 2131231243;
        public static final int iv_4d_detail_back = 2131231244;
        public static final int iv_4d_thumb = 2131231245;
        public static final int iv_4k_content = 2131231246;
        public static final int iv_4k_detail_back = 2131231247;
        public static final int iv_back = 2131231248;
        public static final int iv_btn_item_bottom_share = 2131231249;
        public static final int iv_btn_item_downlaod_bottom_delete = 2131231250;
        public static final int iv_btn_titlebar_back = 2131231251;
        public static final int iv_close = 2131231252;
        public static final int iv_corona_center = 2131231253;
        public static final int iv_delete = 2131231254;
        public static final int iv_download = 2131231255;
        public static final int iv_emoji = 2131231256;
        public static final int iv_hd = 2131231257;
        public static final int iv_home_download_cake = 2131231258;
        public static final int iv_hot = 2131231259;
        public static final int iv_icon = 2131231260;
        public static final int iv_image = 2131231261;
        public static final int iv_item_download_cake = 2131231262;
        public static final int iv_load_fail = 2131231264;
        public static final int iv_local_themes = 2131231265;
        public static final int iv_lock = 2131231266;
        public static final int iv_search = 2131231268;
        public static final int iv_tag = 2131231277;
        public static final int iv_theme_preview = 2131231278;
        public static final int iv_video = 2131231280;
        public static final int iv_video_lock = 2131231281;
        public static final int iv_vip_icon = 2131231282;
        public static final int layout_error_network = 2131231328;
        public static final int layout_loadMore = 2131231329;
        public static final int layout_load_fail = 2131231330;
        public static final int layout_loading = 2131231331;
        public static final int layout_native_ad_container = 2131231333;
        public static final int layout_set_wallpaper = 2131231335;
        public static final int left = 2131231336;
        public static final int left_ads_image1 = 2131231337;
        public static final int left_category = 2131231338;
        public static final int left_categoryText = 2131231339;
        public static final int left_cornor = 2131231340;
        public static final int left_image = 2131231341;
        public static final int left_native_image = 2131231342;
        public static final int left_native_layout = 2131231343;
        public static final int left_picks_container = 2131231344;
        public static final int left_picks_container1 = 2131231345;
        public static final int left_picks_container2 = 2131231346;
        public static final int left_picks_item_image = 2131231347;
        public static final int left_picks_item_image1 = 2131231348;
        public static final int left_picks_item_image2 = 2131231349;
        public static final int light = 2131231351;
        /**
         * line1, line2 and line3 run 2131231353, 2131231354 and 2131231355. As with the other numbered
         * groups, address each one by its field rather than by counting from line1.
         */
        public static final int line1 = 2131231353;
        public static final int line2 = 2131231354;
        public static final int line3 = 2131231355;
        public static final int listView = 2131231362;
        public static final int livewallpaper_network_no = 2131231368;
        public static final int llGuideGroup = 2131231369;
        public static final int ll_fail = 2131231375;
        public static final int ll_loading = 2131231376;
        public static final int ll_thumb = 2131231380;
        public static final int load_more_button = 2131231386;
        public static final int load_more_theme_progressbar = 2131231387;
        public static final int loading_progress = 2131231388;
        public static final int local_tab_indicator = 2131231390;
        public static final int local_tab_pager = 2131231391;
        public static final int mainView = 2131231410;
        public static final int main_tab_group = 2131231412;
        public static final int main_tab_local = 2131231413;
        public static final int main_tab_theme = 2131231414;
        public static final int main_tab_wallpaper = 2131231415;
        public static final int manager_app_delete = 2131231416;
        public static final int manager_app_icon = 2131231417;
        public static final int manager_app_open = 2131231418;
        public static final int manager_description = 2131231419;
        public static final int manager_tab_list = 2131231420;
        public static final int manager_tab_title = 2131231421;
        public static final int manager_title = 2131231422;
        public static final int mark_icon = 2131231424;
        public static final int market_app_count = 2131231425;
        public static final int market_app_description = 2131231426;
        public static final int market_app_download_icon = 2131231427;
        public static final int market_app_icon = 2131231428;
        public static final int market_app_item = 2131231429;
        public static final int market_app_ratingBar = 2131231430;
        public static final int market_app_status = 2131231431;
        public static final int market_app_tag = 2131231432;
        public static final int market_app_title = 2131231433;
        public static final int market_tab_indicator = 2131231434;
        public static final int market_tab_pager = 2131231435;
        public static final int media_icon = 2131231436;
        public static final int message = 2131231449;
        public static final int mirror = 2131231451;
        public static final int more_themes_layout = 2131231455;
        public static final int move_bar = 2131231456;
        public static final int movebar_bg = 2131231457;
        public static final int music = 2131231458;
        public static final int native_ad = 2131231465;
        public static final int native_ad_container = 2131231466;
        public static final int native_ad_media = 2131231467;
        public static final int native_gallery = 2131231468;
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
        public static final int network_error_layout = 2131231483;
        public static final int non_admob_container = 2131231494;
        public static final int none = 2131231495;
        public static final int normal = 2131231496;
        public static final int notification_background = 2131231497;
        public static final int notification_main_column = 2131231498;
        public static final int notification_main_column_container = 2131231499;
        public static final int ok = 2131231504;
        public static final int outside = 2131231505;
        public static final int parentPanel = 2131231510;
        public static final int pb_item_download_bottom = 2131231555;
        public static final int pb_loading = 2131231556;
        public static final int phone = 2131231558;
        public static final int picture_container = 2131231559;
        public static final int picture_title_rl = 2131231560;
        public static final int preview_icons = 2131231566;
        public static final int preview_titlebar = 2131231567;
        public static final int progress_bar = 2131231587;
        public static final int prompt_item_iv = 2131231590;
        public static final int prompt_item_tv = 2131231591;
        public static final int recommeded_description = 2131231628;
        public static final int recommend_info = 2131231633;
        public static final int recommend_layout = 2131231635;
        public static final int recycler_view = 2131231638;
        public static final int refresh = 2131231640;
        public static final int refresh_layout = 2131231641;
        public static final int repeat = 2131231642;
        public static final int right = 2131231644;
        public static final int right_ads_image_bottom1 = 2131231645;
        public static final int right_ads_image_top1 = 2131231646;
        public static final int right_category = 2131231647;
        public static final int right_categoryText = 2131231648;
        public static final int right_cornor = 2131231649;
        public static final int right_icon = 2131231650;
        public static final int right_image = 2131231651;
        public static final int right_native_image = 2131231652;
        public static final int right_native_layout = 2131231653;
        public static final int right_picks_container_bottom = 2131231654;
        public static final int right_picks_container_bottom1 = 2131231655;
        public static final int right_picks_container_bottom2 = 2131231656;
        public static final int right_picks_container_top = 2131231657;
        public static final int right_picks_container_top1 = 2131231658;
        public static final int right_picks_container_top2 = 2131231659;
        public static final int right_picks_item_image_bottom = 2131231660;
        public static final int right_picks_item_image_bottom1 = 2131231661;
        public static final int right_picks_item_image_bottom2 = 2131231662;
        public static final int right_picks_item_image_top = 2131231663;
        public static final int right_picks_item_image_top1 = 2131231664;
        public static final int right_picks_item_image_top2 = 2131231665;
        public static final int right_side = 2131231666;
        public static final int rl_bottom_details = 2131231667;
        public static final int rl_bottom_details_base = 2131231668;
        public static final int rl_titlebar_details_base = 2131231675;
        public static final int rl_titlebar_mythemes = 2131231676;
        public static final int rv_3d = 2131231680;
        public static final int rv_4k = 2131231681;
        public static final int rv_lighting = 2131231682;
        public static final int sb_range = 2131231683;
        public static final int sb_speed = 2131231684;
        public static final int scrollView = 2131231688;
        public static final int search_button = 2131231691;
        public static final int search_content_clear_layout = 2131231695;
        public static final int search_content_delete_btn = 2131231696;
        public static final int search_content_layout = 2131231697;
        public static final int search_edit_text = 2131231701;
        public static final int search_flow_layout = 2131231702;
        public static final int search_history_delete_btn = 2131231704;
        public static final int search_history_delete_tv = 2131231705;
        public static final int search_history_lv = 2131231706;
        public static final int search_home_layout = 2131231707;
        public static final int search_hotword_refresh_btn = 2131231708;
        public static final int search_hotword_refresh_tv = 2131231709;
        public static final int search_launch_btn = 2131231711;
        public static final int search_origin_layout = 2131231713;
        public static final int search_prompt_layout = 2131231714;
        public static final int search_prompt_lv = 2131231715;
        public static final int search_scroll_view = 2131231716;
        public static final int search_titlebar = 2131231718;
        public static final int search_titlebar_logo = 2131231720;
        public static final int select_dialog_listview = 2131231730;
        public static final int settings = 2131231735;
        public static final int shadow_line_view = 2131231744;
        public static final int share_container = 2131231745;
        public static final int share_dialog_listview = 2131231746;
        public static final int share_icon = 2131231747;
        public static final int share_title = 2131231748;
        public static final int solo = 2131231795;
        public static final int standard = 2131231796;
        public static final int start = 2131231802;
        public static final int subject1 = 2131231803;
        public static final int subject2 = 2131231804;
        public static final int subject_bottom_name = 2131231805;
        public static final int subject_head_name = 2131231806;
        public static final int subject_report_icon = 2131231807;
        public static final int subject_report_info = 2131231808;
        public static final int subject_report_name = 2131231809;
        public static final int subject_viewpager = 2131231810;
        /**
         * surfaceView (2131231811) and surface_view (2131231812) are distinct identifiers. A lookup
         * with one never finds a view registered under the other, so the two names are not
         * interchangeable.
         */
        public static final int surfaceView = 2131231811;
        public static final int surface_view = 2131231812;
        public static final int tabLayout = 2131231820;
        public static final int tab_content = 2131231821;
        public static final int tab_pager = 2131231824;
        public static final int tag_transition_group = 2131231831;
        public static final int tag_unhandled_key_event_manager = 2131231832;
        public static final int tag_unhandled_key_listeners = 2131231833;
        /**
         * text, text1 and text2 are three separate identifiers at 2131231840, 2131231841 and
         * 2131231842. A view found by text is never the one found by text1.
         */
        public static final int text = 2131231840;
        public static final int text1 = 2131231841;
        public static final int text2 = 2131231842;
        public static final int text_layout = 2131231844;
        public static final int theme = 2131231847;
        public static final int theme_ad_banner = 2131231848;
        public static final int theme_ads_container = 2131231849;
        public static final int theme_author = 2131231850;
        public static final int theme_description = 2131231852;
        public static final int theme_detail_ad_mediation = 2131231853;
        public static final int theme_download_text = 2131231854;
        public static final int theme_frame = 2131231855;
        public static final int theme_gallery = 2131231856;
        public static final int theme_gallery_fragme = 2131231857;
        public static final int theme_head_layout = 2131231860;
        public static final int theme_info_container = 2131231861;
        public static final int theme_layout = 2131231863;
        public static final int theme_list_column_center = 2131231864;
        public static final int theme_list_column_left = 2131231865;
        public static final int theme_list_column_right = 2131231866;
        public static final int theme_name = 2131231867;
        public static final int theme_preview = 2131231868;
        public static final int theme_row = 2131231869;
        public static final int theme_search = 2131231870;
        public static final int theme_size = 2131231871;
        public static final int theme_tab_content = 2131231872;
        public static final int theme_tab_indicator = 2131231873;
        public static final int theme_titlebar = 2131231874;
        public static final int time = 2131231878;
        public static final int title = 2131231918;
        public static final int title_bar_root = 2131231919;
        public static final int title_container = 2131231920;
        public static final int title_template = 2131231921;
        public static final int top = 2131231931;
        public static final int topPanel = 2131231933;
        public static final int top_listview = 2131231935;
        public static final int top_listview_bg = 2131231936;
        /**
         * top_loadMore and layout_loadMore differ only in prefix but carry different values,
         * 2131231937 and 2131231329. Pick the one the layout actually uses.
         */
        public static final int top_loadMore = 2131231937;
        public static final int top_search_bar = 2131231938;
        public static final int top_search_layout = 2131231939;
        public static final int tv_4d_download = 2131231968;
        public static final int tv_4d_title = 2131231969;
        public static final int tv_action = 2131231971;
        public static final int tv_bubble_download = 2131231977;
        public static final int tv_confirm = 2131231981;
        public static final int tv_contact_us = 2131231982;
        public static final int tv_content = 2131231983;
        public static final int tv_description_item_download_cake = 2131231988;
        public static final int tv_has_load_all = 2131231998;
        public static final int tv_info = 2131232001;
        public static final int tv_item_download_bottom = 2131232003;
        public static final int tv_more = 2131232005;
        public static final int tv_name = 2131232006;
        public static final int tv_progress_item_download_cake = 2131232012;
        public static final int tv_range = 2131232013;
        public static final int tv_reload = 2131232014;
        public static final int tv_sensor_error = 2131232015;
        public static final int tv_speed = 2131232019;
        public static final int tv_stickyheader = 2131232020;
        public static final int tv_tab_setting = 2131232021;
        public static final int tv_tab_wallpaper = 2131232022;
        public static final int tv_tag = 2131232023;
        public static final int tv_text = 2131232025;
        public static final int tv_title = 2131232030;
        public static final int tv_titlebar = 2131232032;
        public static final int tv_version = 2131232033;
        public static final int tv_vip_enter = 2131232034;
        public static final int view_titlebar_line = 2131232045;
        public static final int viewflipper = 2131232046;
        public static final int viewpager = 2131232047;
        public static final int wallpaper_ad_mediation = 2131232051;
        public static final int wallpaper_banner_ads_image = 2131232052;
        public static final int wallpaper_banner_framelayout = 2131232053;
        public static final int wallpaper_banner_indicator = 2131232055;
        public static final int wallpaper_banner_item_image = 2131232056;
        public static final int wallpaper_banner_pager = 2131232057;
        public static final int wallpaper_list_column_center = 2131232059;
        public static final int wallpaper_list_column_left = 2131232060;
        public static final int wallpaper_list_column_right = 2131232061;
        public static final int wallpaper_native_gridview = 2131232062;
        public static final int wallpaper_native_icon = 2131232063;
        public static final int wallpaper_online_icon = 2131232064;
        public static final int wallpaper_preview = 2131232065;
        public static final int wallpaper_viewPager = 2131232066;
        public static final int warning_description = 2131232068;
        public static final int warning_title = 2131232069;
        public static final int wide = 2131232099;
        /**
         * This is the largest value in the class, 2131232111. The span from the first field is
         * 2131232111 − 2131230731 = 1380, while there are far fewer fields. That difference shows how
         * many values inside the range belong to no field here.
         */
        public static final int word_item_text = 2131232111;

        /**
         * Private so that no instance can be created; the fields are read only through the class name.
         */
        private id() {
        }
    }

    /**
     * Integer resource identifiers. Each names a stored integer, not the integer itself.
     */
    public static final class integer
    {

        private integer()
        {
        }

        public static final int google_play_services_version = 0x7f09001a;
        public static final int status_bar_notification_info_maxnum = 0x7f09001d;
    }

    /**
     * Holds the layout resource IDs for this package. Each constant is an int handed to
     * LayoutInflater.inflate or Activity.setContentView, not a view. Every value lies in the block
     * 0x7F0Axxxx: package byte 0x7F, type byte 0x0A, then a 16-bit entry index inside that type.
     */
    public static final class layout {
        /**
         * Worked example: 2131361793 is 0x7F0A0001, so package 0x7F, type 0x0A (layouts here) and
         * entry 1. As static final int literals these are constant expressions, so classes that read
         * them carry the number itself. A changed value here reaches those classes only after they are
         * rebuilt as well. The values can also serve as switch case labels.
         */
        public static final int activity_4d_detail = 2131361793;
        public static final int activity_4k_detail = 2131361794;
        public static final int activity_country_setting = 2131361795;
        public static final int activity_emoji_detail = 2131361796;
        public static final int activity_four_k_preview = 2131361797;
        public static final int activity_fourd_no_sdcard = 2131361798;
        /**
         * The numbers are not contiguous: the previous entry is 2131361798 and this one is 2131361801.
         * Never derive one ID by adding an offset to another, and never loop over a numeric range
         * expecting every value to be a layout.
         */
        public static final int activity_lighting_preview = 2131361801;
        public static final int activity_live_main = 2131361802;
        public static final int activity_local = 2131361803;
        public static final int activity_market = 2131361804;
        public static final int activity_mythemes = 2131361806;
        public static final int activity_preview = 2131361807;
        public static final int activity_preview_theme = 2131361808;
        public static final int activity_start = 2131361810;
        public static final int activity_theme = 2131361811;
        public static final int activity_theme_search = 2131361812;
        public static final int activity_theme_wallpaper = 2131361813;
        public static final int activity_top_search_layout = 2131361814;
        public static final int activity_video_wallpaper_preview = 2131361815;
        public static final int activity_wallpaper = 2131361816;
        /**
         * Because all IDs are plain ints, passing a layout ID where a string or drawable ID is
         * expected still compiles. At run time only the type byte (0x0A here, 0x0D for strings) tells
         * them apart, and a mismatch surfaces as a resource lookup failure.
         */
        public static final int adapter_app_item = 2131361817;
        public static final int adapter_category = 2131361818;
        public static final int adapter_country_item = 2131361819;
        public static final int adapter_manager_tab = 2131361820;
        public static final int adapter_picks_header = 2131361821;
        public static final int adapter_subject_list = 2131361822;
        public static final int adapter_theme_single_item = 2131361823;
        public static final int adapter_theme_three = 2131361824;
        public static final int adapter_top_list_three = 2131361825;
        public static final int adapter_video_wallpaper = 2131361826;
        public static final int adapter_wallpaper_single_item = 2131361827;
        public static final int adapter_wallpaper_three = 2131361828;
        public static final int apply_wallpaper_ad = 2131361842;
        public static final int browser_content = 2131361860;
        public static final int common_download_item_theme = 2131361879;
        public static final int common_download_item_wallpaper = 2131361880;
        public static final int common_setting_title_bar = 2131361883;
        public static final int custom_progress_dialog = 2131361891;
        public static final int design_layout_tab = 2131361895;
        public static final int dialog = 2131361901;
        public static final int dialog_emoji_unlock = 2131361902;
        public static final int dialog_prompt = 2131361903;
        public static final int dialog_rewarded_ad = 2131361904;
        public static final int dialog_sensor_tips = 2131361905;
        public static final int dialog_wpaper_unlock = 2131361908;
        public static final int elegant_load_more_bar = 2131361912;
        public static final int emoji_activity_main = 2131361913;
        public static final int emoji_dialog_share = 2131361914;
        public static final int emoji_fragment_emoji = 2131361915;
        public static final int emoji_layout_fail = 2131361916;
        public static final int emoji_layout_loading = 2131361917;
        public static final int fragment_3d = 2131361929;
        public static final int fragment_4k = 2131361930;
        public static final int fragment_base = 2131361931;
        public static final int fragment_diy_recommend = 2131361932;
        public static final int fragment_iosthemedetail = 2131361933;
        public static final int fragment_lighting = 2131361934;
        public static final int fragment_market_manager_tab = 2131361935;
        public static final int fragment_no_sdcard = 2131361936;
        public static final int fragment_picks_header = 2131361937;
        public static final int fragment_picks_header_banner = 2131361938;
        public static final int fragment_search_header = 2131361939;
        public static final int fragment_settings = 2131361940;
        public static final int fragment_subject_footer = 2131361941;
        public static final int fragment_subject_head = 2131361942;
        public static final int fragment_top_tab = 2131361944;
        public static final int fragment_video_wallpaper_tab = 2131361945;
        public static final int fragment_wallpaper = 2131361946;
        public static final int icon_layout = 2131361953;
        public static final int item_3d_native_ad = 2131361963;
        public static final int item_3d_wallpaper = 2131361964;
        public static final int item_4k_native_ad = 2131361965;
        public static final int item_4k_wallpaper = 2131361966;
        public static final int item_download_cake = 2131361967;
        public static final int item_emoji = 2131361968;
        public static final int item_emoji_category = 2131361969;
        public static final int item_lighting_wallpaper = 2131361971;
        public static final int item_main_tab = 2131361972;
        public static final int item_search_history_word = 2131361973;
        public static final int item_search_prompt_word = 2131361974;
        public static final int layout_4k_native_ad = 2131361999;
        public static final int layout_appnext_tag = 2131362000;
        public static final int layout_facebook_native_ad = 2131362003;
        public static final int layout_fail = 2131362004;
        public static final int layout_home_native_ad = 2131362005;
        /**
         * The field name equals the layout's resource name. A string-based lookup such as
         * Resources.getIdentifier(name, "layout", pkg) must use this exact spelling, and it returns 0
         * rather than any of these values when the name does not match.
         */
        public static final int layout_home_native_ad_contianer = 2131362006;
        public static final int layout_home_vip_enter = 2131362007;
        public static final int layout_load_more = 2131362008;
        public static final int layout_loading = 2131362009;
        public static final int layout_native_ad_home = 2131362010;
        public static final int layout_sensor_error = 2131362011;
        public static final int layout_setting_native_ad = 2131362012;
        public static final int main_footer = 2131362019;
        public static final int mediation_ads_container = 2131362020;
        public static final int mediation_ads_layout = 2131362021;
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
        public static final int permission_dialog = 2131362051;
        public static final int sl_clean_result_ad_layout = 2131362097;
        /**
         * Names as short as this are unique only within the layout type. A resource of another type
         * may share the same name under a different number, so always pair the name with its type.
         */
        public static final int tab = 2131362104;
        public static final int theme_activity_main = 2131362106;
        public static final int theme_banner_ad_content = 2131362107;
        public static final int theme_banner_ad_install = 2131362108;
        public static final int theme_detail_ad = 2131362109;
        public static final int theme_detail_head_view = 2131362110;
        public static final int theme_network_error = 2131362112;
        public static final int theme_recommend_list = 2131362113;
        public static final int theme_share_dialog_layout = 2131362114;
        public static final int theme_share_list_item = 2131362115;
        public static final int theme_single_item = 2131362116;
        public static final int view_search_titlebar = 2131362145;
        public static final int view_theme_stickyheader = 2131362146;
        public static final int view_titlebar = 2131362147;
        public static final int view_titlebar_detail = 2131362148;
        public static final int view_titlebar_main = 2131362149;
        public static final int wallpaper_ad_item = 2131362150;
        public static final int wallpaper_banner_headview = 2131362151;
        public static final int wallpaper_banner_item = 2131362152;
        public static final int wallpaper_browse = 2131362153;
        public static final int wallpaper_browse_movebar = 2131362154;
        public static final int wallpaper_category_item = 2131362155;
        public static final int wallpaper_listview_item_center = 2131362156;
        public static final int wallpaper_listview_item_left = 2131362157;
        public static final int wallpaper_listview_item_right = 2131362158;
        public static final int wallpaper_native = 2131362159;
        public static final int wallpaper_native_headview = 2131362160;
        public static final int wallpaper_native_item = 2131362161;
        public static final int wallpaper_page_ad_item = 2131362162;
        public static final int wallpaper_preview_bubble_textview = 2131362163;
        public static final int wallpaper_preview_desktop = 2131362164;
        /**
         * The last entry is 2131362165 = 0x7F0A0175, entry 373. That is well below 0x10000, so every
         * layout here keeps the same 0x7F0A high half.
         */
        public static final int wallpaper_preview_desktop_new = 2131362165;

        /**
         * Only constants live here. The private constructor stops instances, and the final class
         * cannot be extended.
         */
        private layout() {
        }
    }

    /**
     * Launcher icon IDs in type block 0x7F0B. ic_launcher is 0x7F0B0000, entry 0.
     */
    public static final class mipmap {
        public static final int ic_launcher = 2131427328;
        public static final int ic_launcher_round = 2131427329;

        private mipmap() {
        }
    }

    /**
     * Raw resource IDs in type block 0x7F0C. splash is 0x7F0C0001, entry 1.
     */
    public static final class raw {
        public static final int splash = 2131492865;

        private raw() {
        }
    }

    /**
     * Holds the string resource IDs for this package. Each constant is the int key given to
     * Context.getString or Resources.getString, not the text itself. Every value lies in block
     * 0x7F0Dxxxx: package 0x7F, type 0x0D, then the entry index.
     */
    public static final class string {
        /**
         * Worked example: 2131558404 is 0x7F0D0004, entry 4 of the string type. Setting and setting
         * further down differ only in letter case. They are separate resources with separate IDs
         * (2131558404 and 2131559218), so a case-insensitive name lookup would confuse them.
         */
        public static final int Setting = 2131558404;
        /**
         * Entry numbers follow the names in character-code order: uppercase letters, then '_', then
         * lowercase. That is why SdCard_Notexisting (…403) sits below Setting (…404) although it is
         * listed after it, and why _4K and _5_stars come next at …405 and …406.
         */
        public static final int SdCard_Notexisting = 2131558403;
        /**
         * A Java name cannot begin with a digit, so this field and the next start with an underscore.
         * Name-based lookups must include that underscore.
         */
        public static final int _4K = 2131558405;
        public static final int _5_stars = 2131558406;
        /**
         * The gap from …406 to …421 shows the numbering is sparse. Never compute a string ID from a
         * neighbour's value.
         */
        public static final int add_ad_to_wallpaper = 2131558421;
        public static final int add_speed_to_my_wallpaper = 2131558426;
        public static final int add_this_wallpaper_to_phone = 2131558429;
        public static final int ads_is_loading = 2131558430;
        public static final int ads_load_failed_please_check_net_setting = 2131558431;
        public static final int app_market_theme_entrance = 2131558448;
        public static final int app_name = 2131558449;
        public static final int banner_ads_refresh = 2131558467;
        public static final int buy = 2131558489;
        public static final int caculator = 2131558498;
        public static final int calendar = 2131558499;
        public static final int check_net = 2131558512;
        public static final int chooser_wallpaper = 2131558520;
        public static final int clock = 2131558529;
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
        public static final int contact = 2131558569;
        public static final int contact_us = 2131558571;
        public static final int currently_available = 2131558575;
        public static final int data_loading = 2131558578;
        public static final int default_author = 2131558579;
        public static final int default_image_content_description = 2131558580;
        public static final int delete_successfully = 2131558587;
        public static final int deny = 2131558594;
        public static final int dialog_delete_message = 2131558610;
        public static final int dialog_delete_title = 2131558611;
        public static final int dialog_delete_wallpaper_message = 2131558612;
        public static final int dialog_delete_wallpaper_title = 2131558613;
        public static final int dialog_settings_prompt_message = 2131558615;
        public static final int dialog_settings_prompt_negative = 2131558616;
        public static final int dialog_settings_prompt_positive = 2131558617;
        public static final int dialog_settings_prompt_title = 2131558618;
        public static final int download = 2131558629;
        /**
         * download_fail and the next field are two distinct resources with different IDs and possibly
         * different text. Changing the text behind one leaves the other as it was.
         */
        public static final int download_fail = 2131558630;
        public static final int download_fialed = 2131558631;
        public static final int downloading = 2131558632;
        public static final int effect = 2131558638;
        public static final int email_and_suggestions_are_empty = 2131558648;
        public static final int emoji = 2131558649;
        public static final int emoji_app_name = 2131558650;
        public static final int emoji_stickers = 2131558651;
        /**
         * This int is the ID of a string resource, not the identifier value itself. The actual value
         * is obtained only by calling getString with it, so comparing this constant to an expected id
         * string never matches.
         */
        public static final int facebook_app_id = 2131558657;
        public static final int feedback = 2131558658;
        public static final int five_stars = 2131558662;
        public static final int flip_to_end = 2131558663;
        public static final int flip_to_first = 2131558664;
        public static final int four_k = 2131558717;
        public static final int fourd_live_request_permission_tip = 2131558718;
        public static final int fourd_network_error = 2131558719;
        public static final int fourd_setting_h = 2131558720;
        public static final int fourd_setting_v = 2131558721;
        public static final int fourd_wallpaper = 2131558722;
        public static final int fourd_wallpaper_setting = 2131558723;
        public static final int free = 2131558724;
        public static final int gallery = 2131558730;
        public static final int get = 2131558734;
        public static final int get_it = 2131558736;
        public static final int get_now = 2131558738;
        /**
         * The gms_* fields, like the one above, are keys to string resources. The text they resolve to
         * is what any ad request would use, and these numbers must never be passed in its place.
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
        public static final int grant = 2131558754;
        public static final int hor_shift = 2131558779;
        public static final int icon = 2131558783;
        public static final int icon_name = 2131558785;
        public static final int img_titlebar = 2131558788;
        public static final int insufficient_space = 2131558792;
        public static final int invalid_search_hint = 2131558794;
        public static final int is_loading_more = 2131558798;
        public static final int launcher_loading_more_text = 2131558865;
        public static final int launcher_text_no_network = 2131558874;
        public static final int lighting = 2131558876;
        public static final int live = 2131558877;
        public static final int live_wapaper_preview_button_text_download = 2131558896;
        public static final int live_wapaper_preview_button_text_using = 2131558898;
        public static final int livepaper_app_name = 2131558903;
        public static final int load_fail = 2131558904;
        public static final int load_more_fail = 2131558907;
        public static final int loading = 2131558909;
        public static final int low_memory = 2131558925;
        public static final int market_app_status_free = 2131558927;
        public static final int market_tab_app = 2131558929;
        public static final int market_tab_game = 2131558930;
        public static final int market_tab_manager = 2131558931;
        public static final int market_tab_manager_delete = 2131558932;
        public static final int market_tab_manager_open = 2131558933;
        public static final int market_tab_manager_size = 2131558934;
        public static final int market_tab_pick = 2131558935;
        public static final int market_tab_title = 2131558936;
        public static final int month = 2131558981;
        public static final int more = 2131558982;
        public static final int more_emojis_waiting_to_be_updated = 2131558983;
        public static final int more_icon = 2131558984;
        public static final int more_icon_tip = 2131558985;
        public static final int more_picture = 2131558986;
        public static final int more_theme = 2131558987;
        public static final int more_wallpapers_waiting_to_be_updated = 2131558988;
        public static final int move_to_google_play_failure = 2131558989;
        public static final int moving_range = 2131558990;
        public static final int moving_speed = 2131558991;
        public static final int music = 2131558992;
        public static final int network_error = 2131558993;
        public static final int no_ads_buy_fail_no_google_play = 2131559005;
        public static final int no_ads_pay_anth = 2131559011;
        public static final int no_ads_pay_failed = 2131559012;
        public static final int no_more_items_hint = 2131559015;
        public static final int no_recommend = 2131559017;
        public static final int notification = 2131559025;
        public static final int one_month = 2131559048;
        public static final int only_for_prime = 2131559049;
        public static final int permission_name_calendar = 2131559058;
        public static final int permission_name_camera = 2131559059;
        public static final int permission_name_contacts = 2131559060;
        public static final int permission_name_location = 2131559061;
        public static final int permission_name_microphone = 2131559062;
        public static final int permission_name_phone = 2131559063;
        public static final int permission_name_sensors = 2131559064;
        public static final int permission_name_sms = 2131559065;
        public static final int permission_name_storage = 2131559066;
        public static final int picks = 2131559077;
        public static final int picks_recommed = 2131559078;
        public static final int picture = 2131559079;
        public static final int picwall_native_applying = 2131559081;
        public static final int policy_desc = 2131559092;
        public static final int pop_window = 2131559093;
        public static final int press_again = 2131559095;
        public static final int privacy = 2131559096;
        /**
         * privacy_url resolves to its text only through getString. Passing this int where a link
         * string is expected may convert it to decimal digits, not to the stored text.
         */
        public static final int privacy_url = 2131559123;
        public static final int prompt = 2131559129;
        public static final int rating_dialog_content = 2131559136;
        public static final int rating_dialog_feedback = 2131559137;
        public static final int rating_dialog_title1 = 2131559138;
        public static final int rating_dialog_title2 = 2131559139;
        /**
         * The same applies to rating_url: fetch the text with getString before building an Intent or
         * Uri from it.
         */
        public static final int rating_url = 2131559140;
        public static final int recommended = 2131559143;
        public static final int refresh = 2131559145;
        public static final int reload = 2131559146;
        public static final int request_apply_theme_storage = 2131559151;
        public static final int request_theme_storage = 2131559152;
        public static final int request_wallpaper_storage = 2131559153;
        /**
         * roboto_light, roboto_medium and roboto_regular are string resources here, not font
         * resources. Their IDs are in the string block 0x7F0D, so they cannot be passed where a font
         * resource ID is expected.
         */
        public static final int roboto_light = 2131559174;
        public static final int roboto_medium = 2131559175;
        public static final int roboto_regular = 2131559176;
        public static final int rotation_sensor_not_support = 2131559177;
        public static final int search_delete_dialog_message = 2131559184;
        public static final int search_delete_dialog_title = 2131559185;
        public static final int search_hint_input = 2131559187;
        public static final int search_history_delete = 2131559188;
        public static final int search_history_word = 2131559189;
        public static final int search_hot_word = 2131559190;
        public static final int search_hot_word_refresh = 2131559191;
        public static final int search_hot_words = 2131559192;
        public static final int search_no_result = 2131559195;
        public static final int search_recommend = 2131559196;
        public static final int select_country = 2131559200;
        public static final int send = 2131559201;
        public static final int sensor_tips = 2131559203;
        public static final int set_wallpaper = 2131559216;
        /**
         * Distinct from Setting above, which has the same letters in different case. Each keeps its
         * own number, and the two are not interchangeable.
         */
        public static final int setting = 2131559218;
        public static final int share_content = 2131559228;
        public static final int share_content_is_empty = 2131559229;
        public static final int share_it = 2131559230;
        public static final int share_this_emoji_with_your_friends = 2131559231;
        public static final int status_bar_notification_info_overflow = 2131559260;
        public static final int subject_name = 2131559275;
        public static final int submit = 2131559276;
        public static final int suggestion = 2131559277;
        public static final int theme = 2131559304;
        public static final int theme_ads_button_text = 2131559305;
        public static final int theme_ads_title = 2131559306;
        public static final int theme_already_applied = 2131559307;
        public static final int theme_defualt_name = 2131559310;
        public static final int theme_detail_size = 2131559311;
        public static final int theme_in_use = 2131559320;
        public static final int theme_info = 2131559321;
        public static final int theme_installed = 2131559322;
        public static final int theme_more_theme = 2131559323;
        public static final int theme_no_network = 2131559325;
        public static final int theme_share = 2131559335;
        public static final int theme_share_title_facebook = 2131559336;
        public static final int theme_share_title_google_plus = 2131559337;
        public static final int theme_wallpaper_local = 2131559340;
        public static final int theme_wapaper_title = 2131559341;
        public static final int three_d_effect_not_display = 2131559344;
        public static final int three_d_live = 2131559345;
        public static final int three_days = 2131559346;
        public static final int three_month = 2131559347;
        public static final int tips = 2131559408;
        public static final int title_launcher = 2131559414;
        public static final int title_wallpaper = 2131559420;
        public static final int today_emoji = 2131559422;
        public static final int try_later = 2131559427;
        public static final int twelve_month = 2131559434;
        public static final int txt_item_download_bottom_apply = 2131559436;
        public static final int txt_item_download_bottom_connecting = 2131559437;
        public static final int txt_item_download_bottom_download = 2131559438;
        public static final int txt_item_download_bottom_download_free = 2131559439;
        public static final int txt_item_download_bottom_downloading = 2131559440;
        public static final int txt_item_download_bottom_inUse = 2131559441;
        public static final int txt_item_download_bottom_insufficient = 2131559442;
        public static final int txt_item_download_bottom_pause = 2131559443;
        public static final int txt_item_download_bottom_suspended = 2131559444;
        public static final int txt_item_download_bottom_suspending = 2131559445;
        public static final int txt_item_download_bottom_try_again = 2131559446;
        public static final int unlock_wallpaper = 2131559451;
        public static final int ver_shift = 2131559476;
        /**
         * view_tab_main_tab_1 to _4 and the video entry have consecutive IDs …479 to …483 (0x7F0D0437
         * to 0x7F0D043B). Still address each by its field name, because a new string sorting between
         * them would shift the numbers.
         */
        public static final int view_tab_main_tab_1 = 2131559479;
        public static final int view_tab_main_tab_2 = 2131559480;
        public static final int view_tab_main_tab_3 = 2131559481;
        public static final int view_tab_main_tab_4 = 2131559482;
        public static final int view_tab_main_tab_video_wallpaper = 2131559483;
        public static final int vip = 2131559484;
        public static final int vip_privilege = 2131559485;
        public static final int vip_tip = 2131559486;
        public static final int vip_tip1 = 2131559487;
        public static final int vip_tip2 = 2131559488;
        public static final int vip_users_can_remove_ads = 2131559489;
        public static final int vip_users_enjoy_more_benefits = 2131559490;
        public static final int wallpaper = 2131559495;
        public static final int wallpaper_installed = 2131559496;
        public static final int wallpaper_is_loading = 2131559498;
        public static final int wallpaper_native_downloaded_wallpapers = 2131559499;
        public static final int wallpaper_native_gallery = 2131559500;
        public static final int wallpaper_native_gallery_description = 2131559501;
        public static final int wallpaper_native_goto_online = 2131559502;
        public static final int wallpaper_native_goto_online_description = 2131559503;
        public static final int warning = 2131559506;
        public static final int watch_now = 2131559507;
        public static final int watch_video_ads_to_share_emoji = 2131559508;
        /**
         * As in every resource type, 0 is never a valid ID. All values here are nonzero and have the
         * high bit clear, so they are positive ints.
         */
        public static final int you_need_to_watch_ads = 2131559543;
        /**
         * The last entry is 2131559544 = 0x7F0D0478, entry 1144. That is far below 0x10000, so every
         * string ID here keeps the 0x7F0D high half.
         */
        public static final int your_email = 2131559544;

        /**
         * Only constants live here. The private constructor stops instances, and the final class
         * cannot be extended.
         */
        private string() {
        }
    }

    /**
     * Style resource IDs (block 0x7F0Exxxx).
     */
    public static final class style {
        /** Window theme of the store's own dialogs (confirm, prompt, permission). */
        public static final int themeDialogTheme = 0x7f0e00d7;

        private style() {
        }
    }
}
