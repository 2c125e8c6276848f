package com.norvenor.live.wallpapers;

/**
 * Color resource IDs, not ARGB values. white holds 2131034363, which setTextColor(int) would take
 * as a color literal. Resolve it first with ContextCompat.getColor or Resources.getColor to get
 * the real color. Like every field here, these are compile-time constants copied into callers at
 * build time.
 */
public final class R$color {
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
    private R$color() {
    }
}
