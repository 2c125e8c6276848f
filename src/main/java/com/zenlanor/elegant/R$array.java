package com.zenlanor.elegant;

/**
 * Array resource identifiers. The private constructor keeps the class from being instantiated.
 */
public final class R$array
{

    private R$array()
    {
    }

    public static final int push_string = 0x7f020008;
    public static final int tab_main_titles = 0x7f02000f;
    public static final int tab_titles = 0x7f020010;
    public static final int tab_wallpaper_titles = 0x7f020011;
}
