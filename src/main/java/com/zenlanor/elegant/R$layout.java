package com.zenlanor.elegant;

/**
 * Holds the layout resource IDs for this package. Each constant is an int handed to
 * LayoutInflater.inflate or Activity.setContentView, not a view. Every value lies in the block
 * 0x7F0Axxxx: package byte 0x7F, type byte 0x0A, then a 16-bit entry index inside that type.
 */
public final class R$layout {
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
    private R$layout() {
    }
}
