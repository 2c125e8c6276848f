package com.zenlanor.elegant;

/**
 * Integer resource identifiers. Each names a stored integer, not the integer itself.
 */
public final class R$integer
{

    private R$integer()
    {
    }

    public static final int google_play_services_version = 0x7f09001a;
    public static final int status_bar_notification_info_maxnum = 0x7f09001d;
}
