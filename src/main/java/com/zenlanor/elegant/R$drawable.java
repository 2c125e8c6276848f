package com.zenlanor.elegant;

/**
 * Resource IDs for the app's drawables, one int constant per drawable. Each value packs three
 * fields as 0xPPTTEEEE: package byte 0x7F, type byte 0x07, and a 16-bit entry index. Every
 * constant here falls in 0x7F070000 to 0x7F07FFFF. The package byte is 0x7F, which keeps the top
 * bit clear, so every ID is a positive int below Integer.MAX_VALUE. Zero is never a valid ID here,
 * so zero can stand for "no drawable" without clashing with any constant.
 */
public final class R$drawable {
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
	private R$drawable() {
	}

}
