package com.zenlanor.elegant;

/**
 * Attribute resource identifiers. Fields are sorted by name, capitals first, and values rise in
 * the same order. They all share the 0x7f03 prefix, which no other class here uses, so an id here
 * never equals one from those classes.
 */
public final class R$attr
{

    private R$attr()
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
