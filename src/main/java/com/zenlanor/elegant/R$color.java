package com.zenlanor.elegant;

/**
 * Color resource identifiers, all under the 0x7f05 prefix. An int here names a color and is not
 * itself an ARGB value, so it has to be resolved through the resources before it is used to paint.
 */
public final class R$color
{

    private R$color()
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
