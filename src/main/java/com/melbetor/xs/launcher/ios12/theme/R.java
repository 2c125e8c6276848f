package com.melbetor.xs.launcher.ios12.theme;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int activity_close_enter2 = 2130771968;

        public static final int activity_close_exit2 = 2130771969;

        public static final int activity_open_enter2 = 2130771970;

        public static final int activity_open_exit2 = 2130771971;

        public static final int appear_from_bottom = 2130771972;

        public static final int appear_from_top = 2130771973;

        public static final int bottom_push_in = 2130771974;

        public static final int bottom_push_in_layout = 2130771975;

        public static final int custom_menu_bg_fade_in = 2130771976;

        public static final int dialog_enter = 2130771977;

        public static final int dialog_exit = 2130771978;

        public static final int disappear_to_bottom = 2130771979;

        public static final int disappear_to_top = 2130771980;

        public static final int fade_in = 2130771981;

        public static final int fade_in_fast = 2130771982;

        public static final int fade_out = 2130771983;

        public static final int fade_out_fast = 2130771984;

        public static final int fade_out_search_menu_run = 2130771985;

        public static final int folder_hide = 2130771986;

        public static final int folder_icon_show = 2130771987;

        public static final int folder_show = 2130771988;

        public static final int folder_title_hide = 2130771989;

        public static final int folder_title_show = 2130771990;

        public static final int hold = 2130771991;

        public static final int in_bottomtotop = 2130771992;

        public static final int in_lefttoright = 2130771993;

        public static final int in_righttoleft = 2130771994;

        public static final int in_toptobottom = 2130771995;

        public static final int left_in = 2130771996;

        public static final int left_push_in = 2130771997;

        public static final int left_push_in_layout = 2130771998;

        public static final int left_push_translate_in = 2130771999;

        public static final int menu_hide_with_alpha = 2130772000;

        public static final int menuhide = 2130772001;

        public static final int menushow = 2130772002;

        public static final int op_grow_from_top = 2130772003;

        public static final int op_grow_from_topright_to_bottomleft = 2130772004;

        public static final int op_popu_grow_from_bottom = 2130772005;

        public static final int op_popu_grow_from_top = 2130772006;

        public static final int op_popu_shrink_from_bottom = 2130772007;

        public static final int op_popu_shrink_from_top = 2130772008;

        public static final int op_shrink_from_bottom = 2130772009;

        public static final int op_shrink_from_bottomleft_to_topright = 2130772010;

        public static final int out_lefttoright = 2130772011;

        public static final int out_righttoleft = 2130772012;

        public static final int out_toptobottom = 2130772013;

        public static final int paged_view_click_feedback = 2130772014;

        public static final int pop_menu_in = 2130772015;

        public static final int pop_menu_out = 2130772016;

        public static final int pophidden = 2130772017;

        public static final int popshow = 2130772018;

        public static final int right_in = 2130772019;

        public static final int scale_in_celllayout = 2130772020;

        public static final int scale_in_fast = 2130772021;

        public static final int scale_large_thumbnal_anima = 2130772022;

        public static final int scale_out_fast = 2130772023;

        public static final int scale_small_thumbnal_anima = 2130772024;

        public static final int search_bar_top_in = 2130772025;

        public static final int search_bar_top_out = 2130772026;

        public static final int search_refresh_rotate = 2130772027;

        public static final int slide_down = 2130772028;

        public static final int slide_left_uninstall = 2130772029;

        public static final int slide_up = 2130772030;

        public static final int timeweather_skin_slice_back_weather = 2130772031;

        public static final int timeweather_skin_slice_front_weather = 2130772032;

        public static final int wallpaper_preview_loading_anim = 2130772033;

        public static final int weather_detail_loading_rotate = 2130772034;

        public static final int zoomin = 2130772035;

        public static final int zoomout = 2130772036;
    }

    public static final class array {
        private array() {}

        public static final int all_app_sort = 2130837504;

        public static final int effects_settings_list = 2130837505;

        public static final int effects_settings_value = 2130837506;

        public static final int greet_evening = 2130837507;

        public static final int greet_morning = 2130837508;

        public static final int keyguard_emergency_settings = 2130837509;

        public static final int live_wapaper_fragment_name = 2130837510;

        public static final int pic_wapaper_fragment_name = 2130837511;

        public static final int push_string = 2130837512;

        public static final int ringtone_fragment_names = 2130837513;

        public static final int sidebar_list = 2130837514;

        public static final int tab_main_titles = 2130837515;

        public static final int tab_titles = 2130837516;

        public static final int tab_wallpaper_titles = 2130837517;

        public static final int workspace_row_setting_list = 2130837518;

        public static final int workspace_row_setting_value = 2130837519;
    }

    public static final class attr {
        private attr() {}

        public static final int StickyHeaderListViewStyle = 2130903040;

        public static final int adSize = 2130903041;

        public static final int adSizes = 2130903042;

        public static final int adUnitId = 2130903043;

        public static final int alpha = 2130903044;

        public static final int alphaFactor = 2130903045;

        public static final int behindOffset = 2130903046;

        public static final int behindScrollScale = 2130903047;

        public static final int behindWidth = 2130903048;

        public static final int blurColor = 2130903049;

        public static final int bottomLeftRadius = 2130903050;

        public static final int bottomRightRadius = 2130903051;

        public static final int buttonBarButtonStyle = 2130903052;

        public static final int buttonBarStyle = 2130903053;

        public static final int buttonSize = 2130903054;

        public static final int cellCountX = 2130903055;

        public static final int cellCountY = 2130903056;

        public static final int cellHeight = 2130903057;

        public static final int cellWidth = 2130903058;

        public static final int checkLaunch = 2130903059;

        public static final int ci_background = 2130903060;

        public static final int ci_gravity = 2130903061;

        public static final int ci_margin = 2130903062;

        public static final int ci_mode = 2130903063;

        public static final int ci_radius = 2130903064;

        public static final int ci_selected_background = 2130903065;

        public static final int circleCrop = 2130903066;

        public static final int className = 2130903067;

        public static final int clingFocusedX = 2130903068;

        public static final int clingFocusedY = 2130903069;

        public static final int colorScheme = 2130903070;

        public static final int container = 2130903071;

        public static final int coordinatorLayoutStyle = 2130903072;

        public static final int defaultScreen = 2130903073;

        public static final int dialogtextStyle = 2130903074;

        public static final int dialogtitleStyle = 2130903075;

        public static final int direction = 2130903076;

        public static final int drawIdentifier = 2130903077;

        public static final int enableCrosshairs = 2130903078;

        /**
         *         Fade
         */
        public static final int fadeDegree = 2130903079;

        public static final int fadeEnabled = 2130903080;

        public static final int fastScrollEnabled = 2130903081;

        public static final int fastScrollHorizontalThumbDrawable = 2130903082;

        public static final int fastScrollHorizontalTrackDrawable = 2130903083;

        public static final int fastScrollVerticalThumbDrawable = 2130903084;

        public static final int fastScrollVerticalTrackDrawable = 2130903085;

        public static final int folderType = 2130903086;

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

        public static final int goal = 2130903097;

        public static final int hasStickyHeaders = 2130903098;

        public static final int headIcon = 2130903099;

        public static final int heightGap = 2130903100;

        public static final int hover = 2130903101;

        public static final int icon = 2130903102;

        public static final int imageAspectRatio = 2130903103;

        public static final int imageAspectRatioAdjust = 2130903104;

        public static final int isDrawingListUnderStickyHeader = 2130903105;

        public static final int isEqualWidth = 2130903106;

        public static final int isLast = 2130903107;

        public static final int keycode = 2130903108;

        public static final int keylines = 2130903109;

        public static final int layoutManager = 2130903110;

        public static final int layout_anchor = 2130903111;

        public static final int layout_anchorGravity = 2130903112;

        public static final int layout_behavior = 2130903113;

        public static final int layout_dodgeInsetEdges = 2130903114;

        public static final int layout_insetEdge = 2130903115;

        public static final int layout_keyline = 2130903116;

        public static final int mark = 2130903117;

        public static final int max = 2130903118;

        public static final int maxAppCellCountX = 2130903119;

        public static final int maxAppCellCountY = 2130903120;

        public static final int maxGap = 2130903121;

        public static final int mode = 2130903122;

        public static final int mode_type = 2130903123;

        public static final int nativeTitle = 2130903124;

        public static final int outlineColor = 2130903125;

        public static final int packageName = 2130903126;

        public static final int pageLayoutHeightGap = 2130903127;

        public static final int pageLayoutPaddingBottom = 2130903128;

        public static final int pageLayoutPaddingLeft = 2130903129;

        public static final int pageLayoutPaddingRight = 2130903130;

        public static final int pageLayoutPaddingTop = 2130903131;

        public static final int pageLayoutWidthGap = 2130903132;

        public static final int pageSpacing = 2130903133;

        public static final int pstsDividerColor = 2130903134;

        public static final int pstsDividerPadding = 2130903135;

        public static final int pstsIndicatorColor = 2130903136;

        public static final int pstsIndicatorHeight = 2130903137;

        public static final int pstsScrollOffset = 2130903138;

        public static final int pstsShouldExpand = 2130903139;

        public static final int pstsTabBackground = 2130903140;

        public static final int pstsTabPaddingLeftRight = 2130903141;

        public static final int pstsTextAllCaps = 2130903142;

        public static final int pstsUnderlineColor = 2130903143;

        public static final int pstsUnderlineHeight = 2130903144;

        public static final int radius = 2130903145;

        public static final int reverseLayout = 2130903146;

        public static final int rippleColor = 2130903147;

        /**
         *         边框颜色
         */
        public static final int riv_border_color = 2130903148;

        /**
         *         边框宽度
         */
        public static final int riv_border_width = 2130903149;

        /**
         *         圆角半径
         */
        public static final int riv_corner_radius = 2130903150;

        /**
         *         左下角圆角半径
         */
        public static final int riv_corner_radius_bottom_left = 2130903151;

        /**
         *         右下角圆角半径
         */
        public static final int riv_corner_radius_bottom_right = 2130903152;

        /**
         *         左上角圆角半径
         */
        public static final int riv_corner_radius_top_left = 2130903153;

        /**
         *         右上角圆角半径
         */
        public static final int riv_corner_radius_top_right = 2130903154;

        /**
         *         是否重用background，避免内存浪费
         */
        public static final int riv_mutate_background = 2130903155;

        /**
         *         是否是椭圆形ImageView
         */
        public static final int riv_oval = 2130903156;

        public static final int riv_tile_mode = 2130903157;

        public static final int riv_tile_mode_x = 2130903158;

        public static final int riv_tile_mode_y = 2130903159;

        public static final int roundColor = 2130903160;

        public static final int roundProgressColor = 2130903161;

        public static final int roundWidth = 2130903162;

        public static final int scale = 2130903163;

        public static final int scopeUris = 2130903164;

        public static final int screen = 2130903165;

        public static final int scrollIndicatorPaddingLeft = 2130903166;

        public static final int scrollIndicatorPaddingRight = 2130903167;

        public static final int selectorDrawable = 2130903168;

        public static final int selectorEnabled = 2130903169;

        public static final int shadowDrawable = 2130903170;

        public static final int shadowWidth = 2130903171;

        public static final int smallmode = 2130903172;

        public static final int sourceImageViewId = 2130903173;

        public static final int spanCount = 2130903174;

        public static final int spanX = 2130903175;

        public static final int spanY = 2130903176;

        public static final int stackFromEnd = 2130903177;

        public static final int statusBarBackground = 2130903178;

        public static final int strokeColor = 2130903179;

        public static final int strokeTextColor = 2130903180;

        public static final int strokeWidth = 2130903181;

        public static final int style = 2130903182;

        public static final int swipeActionLeft = 2130903183;

        public static final int swipeActionRight = 2130903184;

        public static final int swipeAnimationTime = 2130903185;

        public static final int swipeBackView = 2130903186;

        public static final int swipeCloseAllItemsWhenMoveList = 2130903187;

        public static final int swipeDrawableChecked = 2130903188;

        public static final int swipeDrawableUnchecked = 2130903189;

        public static final int swipeFrontView = 2130903190;

        public static final int swipeMode = 2130903191;

        public static final int swipeOffsetLeft = 2130903192;

        public static final int swipeOffsetRight = 2130903193;

        public static final int swipeOpenOnLongPress = 2130903194;

        public static final int textColor = 2130903195;

        public static final int textIsDisplayable = 2130903196;

        public static final int textSize = 2130903197;

        public static final int title = 2130903198;

        public static final int topLeftRadius = 2130903199;

        public static final int topRightRadius = 2130903200;

        public static final int touchModeAbove = 2130903201;

        public static final int touchModeBehind = 2130903202;

        public static final int ttcIndex = 2130903203;

        public static final int uri = 2130903204;

        public static final int version = 2130903205;

        public static final int viewAbove = 2130903206;

        public static final int viewBehind = 2130903207;

        public static final int vpiCirclePageIndicatorStyle = 2130903208;

        public static final int vpiIconPageIndicatorStyle = 2130903209;

        public static final int vpiLinePageIndicatorStyle = 2130903210;

        public static final int vpiTabPageIndicatorStyle = 2130903211;

        public static final int vpiTitlePageIndicatorStyle = 2130903212;

        public static final int vpiUnderlinePageIndicatorStyle = 2130903213;

        public static final int widgetCellHeightGap = 2130903214;

        public static final int widgetCellWidthGap = 2130903215;

        public static final int widgetCountX = 2130903216;

        public static final int widgetCountY = 2130903217;

        public static final int widthGap = 2130903218;

        public static final int x = 2130903219;

        public static final int y = 2130903220;
    }

    public static final class bool {
        private bool() {}

        public static final int config_hardwareAccelerated = 2130968576;

        public static final int config_largeHeap = 2130968577;

        public static final int config_workspaceFadeAdjacentScreens = 2130968578;

        public static final int ga_autoActivityTracking = 2130968579;

        public static final int ga_reportUncaughtExceptions = 2130968580;
    }
}
