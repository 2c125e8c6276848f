package com.norvenor.live.wallpapers;

/**
 * Attribute resource IDs. Each value names an attribute, not its setting. The setting is read from
 * a TypedArray returned by obtainStyledAttributes, or resolved against a Theme. Every field is a
 * compile-time constant, so classes built against it keep their own copy of the number, and
 * changing a value here means rebuilding them too. Values are not contiguous (fastScrollEnabled
 * 2130903081 is followed by font 2130903087), so never derive one ID from another by an offset.
 */
public final class R$attr {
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
    private R$attr() {
    }
}
