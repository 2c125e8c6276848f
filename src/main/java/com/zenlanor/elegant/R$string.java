package com.zenlanor.elegant;

/**
 * Holds the string resource IDs for this package. Each constant is the int key given to
 * Context.getString or Resources.getString, not the text itself. Every value lies in block
 * 0x7F0Dxxxx: package 0x7F, type 0x0D, then the entry index.
 */
public final class R$string {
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
    private R$string() {
    }
}
