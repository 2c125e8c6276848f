package com.zenlanor.elegant;

/**
 * Holds one int constant for each view or tag identifier that the layouts and code look up by
 * name. The class is final and has only a private constructor, so it is never instantiated or
 * subclassed. It exists only to carry these static fields.
 */
public final class R$id {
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
    private R$id() {
    }
}
