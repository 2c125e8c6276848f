package com.norvenor.live.wallpapers;

/**
 * Constants for integer resources, in the type 0x7F09 range.
 */
public final class R$integer {
   /**
    * This is the id of the integer resource, not the number it stores. Read the stored value with
    * Resources.getInteger(R$integer.google_play_services_version).
    */
   public static final int google_play_services_version = 2131296282;
   public static final int status_bar_notification_info_maxnum = 2131296285;

   private R$integer() {
   }
}
