package com.zenlanor.elegant;

/**
 * Animation resource identifiers. Each field is a constant int, so classes that read it copy the
 * number in when they are compiled. After a value here changes, those classes must be recompiled
 * too.
 */
public final class R$anim
{

    private R$anim()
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
