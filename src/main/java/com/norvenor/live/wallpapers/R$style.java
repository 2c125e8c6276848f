package com.norvenor.live.wallpapers;

/**
 * Constants for style resources in the type 0x7F0E range, for example 2131623950 = 0x7F0E000E.
 */
public final class R$style {
   /**
    * A theme id passed to Activity.setTheme must be applied before setContentView. Views inflated
    * earlier keep the attributes of the previous theme.
    */
   public static final int AppTheme = 2131623950;
   public static final int SplashTheme = 2131623983;
   public static final int TabLayoutTextStyle = 2131623986;
   public static final int TextAppearance_Compat_Notification = 2131623987;
   public static final int TextAppearance_Compat_Notification_Info = 2131623988;
   public static final int TextAppearance_Compat_Notification_Line2 = 2131623989;
   public static final int TextAppearance_Compat_Notification_Time = 2131623990;
   public static final int TextAppearance_Compat_Notification_Title = 2131623991;
   public static final int Theme_IAPTheme = 2131623993;
   public static final int Widget_Compat_NotificationActionContainer = 2131623999;
   public static final int Widget_Compat_NotificationActionText = 2131624000;
   public static final int Widget_Support_CoordinatorLayout = 2131624001;
   public static final int bottom_dialog_anim_style = 2131624040;
   public static final int text_bold = 2131624116;

   /**
    * A private constructor means the class is never instantiated. It only holds constants.
    */
   private R$style() {
   }
}
