/*
 * Fetches a list of server-side feature switches, keeps the latest valid one in memory and in
 * SharedPreferences, and answers per-tag on/off queries from it. The singleton starts from the
 * persisted JSON, so queries have values before the first fetch. Until a config exists, they
 * return false or the supplied default. updateSwitchConfig sends an asynchronous Retrofit GET. On
 * a valid response it replaces the in-memory config, saves it, may post an ongoing search-bar
 * notification, and then pushes the new values into the toolbar, theme, live-wallpaper and emoji
 * settings.
 */
package com.zenlanor.cma;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenlanor.cma.browser.BrowserActivity;
import com.zenlanor.cma.browser.ResponseCallback;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.context.AppContext;
import com.zenlanor.cma.context.PrefsApplier;
import com.zenlanor.cma.notification.local.LocalNotificationManager;
import com.zenlanor.cma.statistics.AppInfo;
import com.zenlanor.cma.toolbar.ToolbarNotifier;
import com.zenlanor.cma.util.DeviceIdHelper;
import com.zenlanor.cma.utils.PrefUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import common.util.text.builder.LogMessageBuilder;

public class SwitchService {
  /**
   * Preferences key, in the "quick_charging" file, under which the last valid config is kept as
   * JSON.
   */
  private static final String KEY_SWITCH_CONFIG="switch_config";
  private static final String TAG = "SwitchService";
  /**
   * Base URL for the Retrofit client; the request path comes from SwitchServiceApi.
   */
  private static final String API_HOST = "https://api.switchconfig.example";
  /**
   * Tag constants are compared with equals against the SwitchItem.tag values in the response. A
   * tag the server does not list reads as off, or as the given default.
   */
  public static final String TAG_LOCAL_PUSH = "local_push_clauncher";
  public static final String TAG_LAUN_CONTROL_CENTER_ADS_SHOW = "laun_control_center_ads_show";
  public static final String TAG_LAUN_THIRD_PAGE_ADS_SHOW = "laun_thirdpage_ads_show";
  public static final String TAG_CLEAN_BANNER = "clean_full_ad";
  public static final String TAG_CLEAN_ADMOBPIC = "clean_admobpic";
  public static final String TAG_DEEP_CLEAN_RESULT = "deepclean_result";
  public static final String TAG_DESKTOP_CLEAN_ANIMATION="clean_new_animation";
  public static final String TAG_SMART_AD_TOP = "ad_lock";
  public static final String TAG_SMART_CLICK_FACEBOOK = "clicktofb_lock";
  public static final String TAG_SMART_SWIPE_FACEBOOK = "swipetofb_lock";
  public static final String TAG_SMART_CLICK_ADMOB = "clicktoadmob_lock";
  public static final String TAG_SMART_SWIPE_ADMOB = "swipetoadmob_lock";
  public static final String TAG_SMART_LOCK_FBPIC = "Locker_fbpic";
  public static final String TAG_SMART_LOCK_AD_DISPLAY = "Locker_optimize";
  public static final String TAG_CLEANER_BANNER="cleaner_banner";
  public static final String TAG_APP_MANAGER_APPWALL = "appmanager_appwall";
  public static final String TAG_NOTIFICATION_TOOLBAR = "clauncher_toolbar";
  public static final String TAG_THEME_GUIDE = "theme_guide";
  public static final String TAG_HAS_THEME = "new_launcher_themes";
  public static final String TAG_CHARGE_CLICK_FACEBOOK = "clicktofb_charge";
  public static final String TAG_CHARGE_SWIPE_FACEBOOK = "swipetofb_charge";
  public static final String TAG_CHARGE_CLICK_ADMOB = "clicktoadmob_charge";
  public static final String TAG_CHARGE_GUIDE = "guide_alert";
  public static final String TAG_FOLDER_RECOMMEND = "folder_recommend";
  public static final String TAG_CHARGE_SWIPE_ADMOB = "swipetoadmob_charge";
  public static final String TAG_DEEP_CLEAN_WIDGET = "deepclean_widget";
  public static final String TAG_DEEP_CLEAN_TOOL = "deepclean_tool";


  public static final String TAG_LEFT_FB_TOP_CLICK = "left_fb_top_click";
  public static final String TAG_HOMEPAGE_PUSH_FACEBOOK = "homepage_push_facebook";
  public static final String TAG_APPWALL_PRELOAD = "appwall_preload";
  public static final String TAG_RIGHT_HOMESCREEN_BANNER_AD = "right_homescreen_banner_ad";
  public static final String TAG_RIGHT_BANNER_FB_BTN_CLICK = "right_banner_fb_btn_click";
  public static final String TAG_HOMEPAGE_PUSH_MATRIX = "homepage_push_matrix";
  public static final String TAG_CLICK_ADS_IMG = "clicktoad_charge";
  public static final String TAG_SWIPE_ADS_IMG = "swipetoad_charge";

  public static final String SWIPE_TO_AD = "swipe_to_ad";
  public static final String RIGHTSCREEN_BANNERS = "ulauncher_rightscreen_banners";
  public static final String TAG_TRENDING_SEARCHES="trending_searches_clauncher";
  public static final String TAG_CLAUNCHER_HOMEPAGE_NEW_SEARCH="ulauncher_homepage_new_search";
  public static final String TAG_CLAUNCHER_NOTIFICATION_BAR_SEARCH="clauncher_notification_bar_search";
  public static final String TAG_CLAUNCHER_SMARTLOCKER_GUIDE_1="clauncher_smartlocker_guide_1";
  public static final String TAG_CLAUNCHER_SMARTLOCKER_GUIDE_2="clauncher_smartlocker_guide_2";
  public static final String TAG_ALL_APP_ADS="allapps_banner";

  /**
   * A single GET whose query string is built from the map. Gson converts the JSON body into a
   * SwitchConfig.
   */
  interface SwitchServiceApi {
      @GET("/ipo/api/gray/status")
      Call<SwitchConfig> getSwitchConfig(@QueryMap Map<String, String> maps);
  }

  private SwitchService() {
  }

  /**
   * Double-checked locking: because sInstance is volatile, the second null check inside the lock
   * sees a fully built instance, so only one singleton is created.
   */
  public static SwitchService getInstance() {
    if (sInstance == null) {
      synchronized (SwitchService.class) {
        if (sInstance == null) {
          sInstance = new SwitchService();
        }
      }
    }
    return sInstance;
  }
  /**
   * This field initializer runs during construction. Every new SwitchService, including the
   * temporary one in updateSwitchConfig, therefore reads the persisted config.
   */
  private SwitchConfig mSwitchConfig = getLastConfig();

  private static volatile SwitchService sInstance;

  /**
   * Returns null when nothing has been saved yet; otherwise it deserializes the stored JSON into a
   * new SwitchConfig.
   */
  public static SwitchConfig getLastConfig() {
    SharedPreferences sp = AppContext.getInstance().getSharedPreferences("quick_charging", 0);
    String jsonSwitchConfig = sp.getString(KEY_SWITCH_CONFIG, null);
    if (jsonSwitchConfig!=null) {
      return new Gson().fromJson(jsonSwitchConfig, SwitchConfig.class);
    }else return null;
  }

  private void querySwitchConfig(ResponseCallback callback) {
    final Map<String, String> maps = new HashMap<>();
    // The query parameters tell the server the device, locale, package, app version, OS and
    // Android SDK level.
    maps.put("did", DeviceIdHelper.getDeviceId(AppInfo.getDeviceKey(AppContext.getInstance())));
    maps.put("lc", Locale.getDefault().toString());
  maps.put("pn", AppContext.getInstance().getPackageName());
    maps.put("appvc", AppInfo.getVersionCode(AppContext.getInstance()));
    maps.put("appvn", AppInfo.getVersionName(AppContext.getInstance()));
    maps.put("os", "android");
    // Channel "10011" is sent as "ofw"; any other channel value is sent unchanged.
    maps.put("chn", TextUtils.equals(AppInfo.getChannel(AppContext.getInstance()), "10011") ? "ofw" : AppInfo.getChannel(AppContext.getInstance()));
    maps.put("avn", String.valueOf(Build.VERSION.SDK_INT));
    // A new Retrofit client is built for each request. enqueue makes the call asynchronous, so
    // results arrive only through the callback.
    new Retrofit.Builder()
                .baseUrl(API_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SwitchServiceApi.class)
                .getSwitchConfig(maps)
                .enqueue(callback);
  }


  private void saveLastConfig(SwitchConfig config) {
    SharedPreferences sp = AppContext.getInstance().getSharedPreferences("quick_charging", 0);
    // The write goes through PrefsApplier. Only configs that passed isValid reach this point.
    PrefsApplier.getInstance()
                .applyChanges(sp.edit().putString(KEY_SWITCH_CONFIG,new Gson().toJson(config)));
  }

  /**
   * Returns false when no config has been loaded, and false for tags missing from the config.
   */
  public boolean isSwitchOn(String tag) {
    return null != mSwitchConfig && mSwitchConfig.isSwitchOn(tag);
  }

  /**
   * Uses the default both when no config exists and when the tag is not listed.
   */
  public boolean isSwitchOn(String tag, boolean defaultEnabled) {
    if (mSwitchConfig != null) {
      return mSwitchConfig.isSwitchOn(tag, defaultEnabled);
    }
    return defaultEnabled;
  }

  public void updateSwitchConfig() {

    // The temporary instance only sends the request. The anonymous callback belongs to this
    // instance, so mSwitchConfig below is set on the object that updateSwitchConfig was called on.
    new SwitchService().querySwitchConfig(new ResponseCallback() {

      @Override
      public void onSuccess(Object o) {
        SwitchConfig config = (SwitchConfig) o;
        // An invalid response leaves the previous config in place, both in memory and in
        // preferences.
        if (config.isValid()) {
          mSwitchConfig = config;
          // Persisting lets later instances start from this config through getLastConfig.
          saveLastConfig(config);
          if (LocalNotificationManager.getInstance().isEnabled()) {
            // ongoing search bar notification that opens the browser in search mode
            Context context = AppContext.getInstance();
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            notification.icon = R.drawable.ic_notification_search;
            notification.when = System.currentTimeMillis();
            // The ongoing and no-clear flags keep the notification in the shade until code cancels
            // it.
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_search_bar);
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("isSearch", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras each time.
            notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            try {
              // Posting with the same id replaces an earlier search-bar notification instead of
              // adding another.
              notificationManager.notify(5, notification);
            } catch (Throwable e) {
              // posting the notification is best effort
            }
          }
          // Runs after mSwitchConfig is assigned, because the follow-up reads switches through
          // getInstance(). When the singleton is the receiver, it sees the new values.
          updateSwitchServiceRelatedTask();
        }else{
          // Status and message are joined into one exception text; for example, status 3 with msg
          // "bad" gives "3 : bad".
          onError(new Exception(config.status+" : "+config.msg));
        }
      }

      @Override
      public void onFailure(Call call, Throwable e) {
          // Network and conversion failures are only logged, and the current config stays in use.
          Log.d(TAG, LogMessageBuilder.create("").append(e.getMessage()).toString());
      }
    });
  }

    /**
     * Applies the singleton's current switches to other features. It reads through getInstance(),
     * not through the instance that received the response.
     */
    private static void updateSwitchServiceRelatedTask() {
      // The server can turn the toolbar on only while the user has never changed that setting.
      // This code never turns it off.
      if (!PrefUtils.getBoolean("key_notification_toolbar_changed_by_user", false)
              && SwitchService.getInstance().isSwitchOn(SwitchService.TAG_NOTIFICATION_TOOLBAR)) {
        ToolbarNotifier.refreshToolbar();
          PrefUtils.putBoolean("key_notification_toolbar_enabled",true);
      }
      // The theme switch defaults to true when its tag is absent. The other lookups here default
      // to false.
      boolean themeSwitch=SwitchService.getInstance().isSwitchOn(SwitchService.TAG_HAS_THEME,true);
        LauncherApplication.getInstance().getSharedPreferences("new_launcher", 0)
                .edit().putBoolean("new_launcher_themes", themeSwitch)
                .apply();
      // gray-release switches of the live-wallpaper and emoji screens
      for (String key : com.norvenor.live.wallpapers.LivepaperMgr.getInstance().getKeys()) {
        com.norvenor.live.wallpapers.LivepaperMgr.getInstance().setLivepaperGrayStatus(key, SwitchService.getInstance().isSwitchOn(key));
      }
      for (String key : app.emoji.picker.GrayConfig.getInstance().getControlKeys()) {
        app.emoji.picker.GrayConfig.getInstance().setControl(key, SwitchService.getInstance().isSwitchOn(key));
      }
    }
}
