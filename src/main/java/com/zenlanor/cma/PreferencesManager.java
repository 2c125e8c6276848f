/*
 * Wraps one SharedPreferences file behind a lazily created singleton and offers getter/setter
 * pairs keyed by fixed strings. Each getter passes a default for an absent key, either fixed in
 * code or taken from the caller, so that default is the setting's effective starting value.
 * Setters write straight away, some with commit, which blocks until the write reaches disk, and
 * others with apply, which updates memory at once and writes to disk in the background; none of
 * them returns the outcome. A few keys are shared by two methods or pass through KeyEncoder before
 * use.
 */
package com.zenlanor.cma;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.core.util.codec.KeyEncoder;
import com.zenlanor.cma.clauncher.LauncherApplication;

/**
 * Provides getter/setter access for preferences mostly used in launcher's code
 */
public class PreferencesManager {
    /**
     * Application context; isLockerSwitchOn is the only method that reads it, for its permission
     * checks.
     */
    private Context context;
    private SharedPreferences preferences;

    /**
     * Set by init or lazily by getInstance and never replaced afterwards, so the context used
     * first decides which context the instance holds.
     */
    private static PreferencesManager instance;

    /**
     * Inits singleton instance
     */
    public static void init(Context context) {
        // Only the first call has an effect; calling init early builds the instance from the given
        // context instead of from LauncherApplication.
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
    }

    /**
     * Returns singleton instance
     */
    public static PreferencesManager getInstance() {
        if (instance == null) {
                synchronized (PreferencesManager.class) {
                    // Second null check inside the lock, so two threads that both saw null still
                    // build only one instance here.
                    if (instance == null) {
                        instance = new PreferencesManager(LauncherApplication.getInstance());
                    }
                }
        }

        return instance;
    }

    private PreferencesManager(Context context) {
        this.context = context.getApplicationContext();
        // The name is the package name plus "_preferences", the same file
        // PreferenceManager.getDefaultSharedPreferences uses for this package, so both share one
        // store. MODE_MULTI_PROCESS asks the platform to reread the file when another process has
        // changed it.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Deletes all saved preferences
     */
    public void clearAll() {
        // commit runs synchronously, so the file is empty before this returns. All keys go,
        // including the one-time flags, which then read their defaults again.
        preferences.edit().clear().commit();
    }

    public boolean isKeyLockSoundOn() {
        return preferences.getBoolean("key_lock_sound_switch", false);
    }

    public int getKeyCleanTimes() {
        // Returns 0 until incrementKeyCleanTimes has run at least once.
        return preferences.getInt("key_clean_times", 0);
    }

    public int getLastPeriod() {
        // -1 means no period has been stored yet, since setLastPeriod is the only writer.
        return preferences.getInt("last_period", -1);
    }

    public void setKeyguardWallpaper(boolean isOn) {
        preferences.edit().putBoolean("keyguard_wallpaper", isOn).commit();
    }

    public boolean isKeyguardWallpaper() {
        // Reads false until setKeyguardWallpaper stores true.
        return preferences.getBoolean("keyguard_wallpaper", false);
    }

    public void setKeyguardPasswordType(int type) {
        preferences.edit().putInt("keyguard_password_type", type).commit();
    }

    public int getKeyguardPasswordType() {
        // Returns 0 when no type has been chosen; setKeyguardPasswordType stores the value as
        // given, without range checks.
        return preferences.getInt("keyguard_password_type", 0);
    }

    public void setKeyguardPassword(String kwd) {
        preferences.edit().putString("keyguard_password", kwd).commit();
    }

    /**
     * Null until setKeyguardPassword runs; the string is stored as passed in, with no
     * transformation.
     */
    public String getKeyguardPassword() {
        return preferences.getString("keyguard_password", null);
    }

    public void setKeyguardEmergencyType(int type) {
        preferences.edit().putInt("keyguard_emergency_type", type).commit();
    }

    public int getKeyguardEmergencyType() {
        // The default here is 1, not 0 as for the password type.
        return preferences.getInt("keyguard_emergency_type", 1);
    }

    public void setRemoteConfigRefreshTime(long time) {
        // Written with apply, so a crash right after the call can lose the timestamp.
        preferences.edit().putLong("remote_config_refresh", time).apply();
    }

    public long getRemoteConfigRefreshTime() {
        // Returns 0 until a refresh time is stored, so a difference taken from the current time is
        // then the full epoch time.
        return preferences.getLong("remote_config_refresh", 0);
    }

    public void setRemoteConfig(String content) {
        preferences.edit().putString("remote_config", content).apply();
    }

    public String getRemoteConfig() {
        // Null until setRemoteConfig stores content.
        return preferences.getString("remote_config", null);
    }

    public void setFloatControlCenterMusicPlayer(String string) {
        preferences.edit().putString("float_control_center_musicplayer", string).apply();
    }

    public String getFloatControlCenterMusicPlayer() {
        // Null until setFloatControlCenterMusicPlayer runs; written with apply.
        return preferences.getString("float_control_center_musicplayer", null);
    }

    public void setLiveWallpaperPath(String path) {
        preferences.edit().putString("path_live_wallpaper", path).commit();
    }

    public String getLiveWallpaperPath() {
        // Null until setLiveWallpaperPath stores a path.
        return preferences.getString("path_live_wallpaper", null);
    }

    public void setLiveName(String name) {
        // Read back by getLiveName, which yields the string "no" rather than null when nothing is
        // stored.
        preferences.edit().putString("live_name", name).commit();
    }

    public void setLiveWallpaper(boolean isOn) {
        preferences.edit().putBoolean("livewallpaper", isOn).commit();
    }

    public void setReset(boolean needReset) {
        preferences.edit().putBoolean("reset", needReset).commit();
    }

    public boolean isReset() {
        // Reads false unless setReset stored true.
        return preferences.getBoolean("reset", false);
    }

    public void setAllAppSort(String sort) {
        preferences.edit().putString("all_app_sort", sort).commit();
    }

    public String getAllAppSort(String defaultV) {
        // The caller's default is returned as long as setAllAppSort has not run.
        return preferences.getString("all_app_sort", defaultV);
    }

    public void setWelcomeSorting(String w) {
        preferences.edit().putString("welcome_sorting_new", w).commit();
    }

    public String getWelcomeSorting(String d) {
        // Reads the "welcome_sorting_new" key, which setWelcomeSorting writes; the caller's
        // default applies when it is absent.
        return preferences.getString("welcome_sorting_new", d);
    }

    public void setEffectsSettings(String effects) {
        preferences.edit().putString("effects_settings", effects).commit();
    }

    public String getEffectsSettings(String defaultV) {
        // Holds the page transition effect, which is kept apart from the key that setEffectName
        // uses.
        return preferences.getString("effects_settings", defaultV);
    }

    /**
     * The desktop touch effect chosen in the long-press menu; a setting of its own, apart from
     * the page transition effect of setEffectsSettings.
     */
    public void setEffectName(String name) {
        preferences.edit().putString("effect_name", name).apply();
    }

    public String getEffectName(String defaultName) {
        return preferences.getString("effect_name", defaultName);
    }

    /** One-shot flag: the lock screen shows its tips until it clears this. */
    public boolean isShowKeyguardTips() {
        return preferences.getBoolean("show_keyguard_tips", true);
    }

    public void setShowKeyguardTips(boolean show) {
        preferences.edit().putBoolean("show_keyguard_tips", show).apply();
    }

    /** One-shot flag: set while the external locker is active, cleared by the lock screen. */
    public boolean isLockerActive() {
        return preferences.getBoolean("locker_active", false);
    }

    public void setLockerActive(boolean active) {
        preferences.edit().putBoolean("locker_active", active).apply();
    }

    public void setIconSortingNew(boolean sortingNew) {
        preferences.edit().putBoolean("icon_sorting_new", sortingNew).commit();
    }

    public void setOldUser(boolean oldUser) {
        preferences.edit().putBoolean("is_old_user", oldUser).commit();
    }

    public String getNowVersion() {
        // Null until setVersionNames runs, which stores this value together with the older name.
        return preferences.getString("nowVersion", null);
    }

    public void setWebSearchEngine(int index) {
        // Stores an index; getWebSearchEngine returns 0 when none is stored.
        preferences.edit().putInt("current_web_search_engine", index).commit();
    }

    public void setAllAppModeVertical(boolean vertical) {
        preferences.edit().putBoolean("is_all_app_mode_vertical", vertical).apply();
    }

    public void setCompVersion(String version) {
        preferences.edit().putString("compVersion", version).commit();
    }

    public void setLastPeriod(int period) {
        preferences.edit().putInt("last_period", period).commit();
    }

    public void setVersionCodes(int oldCode, int nowCode){
        // Both codes go through one editor and one commit, so they are stored together. The
        // current code uses the key "cureent_version_code", the same string getCurrentVersionCode
        // reads.
        preferences.edit().putInt("old_version_code", oldCode).putInt("cureent_version_code", nowCode).commit();
    }

    public void setVersionNames(String oldName, String nowName){
        // The second name goes under "nowVersion", which getNowVersion reads back.
        preferences.edit().putString("oldVersion",  oldName).putString("nowVersion", nowName).commit();
    }

    public int getIntValue(String key) {
        // Generic read of a raw key. The -50 default lets callers tell an absent key apart from
        // stored 0 or -1 values.
        return preferences.getInt(key, -50);
    }

    public int getIntForKey(String k) {
        // A null or empty key returns 0 without touching storage.
        if (TextUtils.isEmpty(k)) return 0;
        // The key is transformed with KeyEncoder before lookup, so this finds values written by
        // setIntForKey but not those written under the raw key by setIntByKey.
        k = KeyEncoder.encodeKey(k, "1");
        return preferences.getInt(k, 0);
    }

    public int getCurrentVersionCode() {
        // Returns 0 until setVersionCodes stores a code.
        return preferences.getInt("cureent_version_code", 0);
    }

    public int getOldVersionCode(){
        return preferences.getInt("old_version_code", 0);
    }

    public void setCleanUpgrade(boolean isCleanUpgrade) {
        // Written with apply; isCleanUpgrade reads false until this stores true.
        preferences.edit().putBoolean("clean_upgrade", isCleanUpgrade).apply();
    }

    public int getTemperatureType() {
        // Defaults to 1 when no type has been set.
        return preferences.getInt("temperature_type", 1);
    }

    public void setTemperatureType(int temperatureType) {
        preferences.edit().putInt("temperature_type", temperatureType).commit();
    }

    public void setChargeConnectTimes(int chargeConnectTimes) {
        preferences.edit().putInt("charge_connect_times", chargeConnectTimes).apply();
    }

    public int getWebSearchEngine() {
        // Returns 0 when no engine index has been stored.
        return preferences.getInt("current_web_search_engine", 0);
    }

    public void setWallpaperChanged(boolean changed) {
        preferences.edit().putBoolean("wallpaper_changed", changed).commit();
    }

    public void setWallpaperColor(float color) {
        // Stored as a float; getWallpaperColor returns -1f until this has been called.
        preferences.edit().putFloat("wallpaper_color", color).commit();
    }

    public void setWallpaperSensorMove(boolean sensorMove) {
        preferences.edit().putBoolean("wallpaper_sensor_move", sensorMove).commit();
    }

    public void setKey(String key) {
        preferences.edit().putString("key", key).commit();
    }

    public void setWeatherXml(String weatherXml) {
        preferences.edit().putString("weather_xml", weatherXml).commit();
    }

    public void setLockerMessage(String lockerMessage) {
        preferences.edit().putString("locker_message", lockerMessage).commit();
    }

    public void setLockerSwitch(boolean lockerSwitch) {
        preferences.edit().putBoolean("locker_switch", lockerSwitch).commit();
    }

    public void setKeyguardMsgTipsEnabled(boolean msgTipsEnabled) {
        preferences.edit().putBoolean("keyguard_msg_tips_enabled", msgTipsEnabled).commit();
    }

    public void setKeyguardMsgEnableList(String enableList) {
        preferences.edit().putString("keyguard_msg_enable_list", enableList).commit();
    }

    public void setLockerPasswordShowEnabled(boolean enabled) {
        preferences.edit().putBoolean("locker_passowrd_show_enable", enabled).commit();
    }

    public String getWeatherXml() {
        return preferences.getString("weather_xml", null);
    }

    public String getLockerMessage() {
        return preferences.getString("locker_message", null);
    }

    public boolean isWallpaperChanged() {
        return preferences.getBoolean("wallpaper_changed", false);
    }

    public float getWallpaperColor() {
        // The -1f default marks that no color has been stored yet.
        return preferences.getFloat("wallpaper_color", -1f);
    }

    public boolean isWallpaperScrollEnabled() {
        // Reads true when the key is absent; no setter for this key exists in this class.
        return preferences.getBoolean("wallpaper_scroll_enable", true);
    }

    public boolean isWallpaperSensorMove() {
        return preferences.getBoolean("wallpaper_sensor_move", false);
    }

    public String getKey() {
        return preferences.getString("key", null);
    }

    public boolean isInfiniteScrollEnabled() {
        // Reads false when the key is absent; no setter for this key exists in this class.
        return preferences.getBoolean("infinite_scroll_enable", false);
    }

    public String getCompVersion() {
        return preferences.getString("compVersion", null);
    }

    public boolean isKeyguardMsgTipsEnabled() {
        // Message tips count as enabled until setKeyguardMsgTipsEnabled stores false.
        return preferences.getBoolean("keyguard_msg_tips_enabled", true);
    }

    public String getKeyguardMsgEnableList() {
        return preferences.getString("keyguard_msg_enable_list", null);
    }

    public boolean isLockerPasswordShowEnabled() {
        // Reads the same "locker_passowrd_show_enable" key as isLockerPasswordPromptEnabled, so
        // setLockerPasswordShowEnabled changes the result of both.
        return preferences.getBoolean("locker_passowrd_show_enable", true);
    }

    public boolean isLockerSwitchOn() {
        // Defaults to on only when call log and overlay permissions are granted
        boolean defaultSwitchState = true;
        if (Build.VERSION.SDK_INT >= 23) {
            // Both call log permissions are checked together, so this is false if either one is
            // missing.
            boolean hasPermissionGranted = com.yanzhenjie.permission.AndPermission.hasPermissions(context, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
            boolean settingOverlay = Settings.canDrawOverlays(context);
            if (!hasPermissionGranted || !settingOverlay) {
                defaultSwitchState = false;
            }
        }

        // A value stored by setLockerSwitch takes precedence over this default in every case;
        // below API 23 the default stays true.
        return preferences.getBoolean("locker_switch", defaultSwitchState);
    }

    public String getDeviceId() {
        // Returns an empty string, not null, when no id is stored; no setter for this key exists
        // in this class.
        return preferences.getString("device_id", "");
    }

    public boolean isOldVersionUnset() {
        // True until setVersionCodes stores a nonzero old code; storing 0 also reads as unset.
        return getOldVersionCode() == 0;
    }

    public String getNotificationBarContent() {
        return preferences.getString("notification_bar_content", "");
    }

    public void setNotificationBarContent(String content) {
        // Null or empty content is ignored, so this cannot clear a stored value, and
        // getNotificationBarContent keeps returning the previous content.
        if (!TextUtils.isEmpty(content)) {
            preferences.edit().putString("notification_bar_content", content).apply();
        }
    }

    public String getLiveName() {
        return preferences.getString("live_name", "no");
    }

    public boolean isLiveWallpaper() {
        return preferences.getBoolean("livewallpaper", false);
    }

    public void setUsedDays(int days) {
        // The key string "uesed_days" is used as it stands; no reader for it exists in this class.
        preferences.edit().putInt("uesed_days", days).commit();
    }

    public void setDefaultInt(int defaultInt) {
        preferences.edit().putInt(null, defaultInt).apply();
    }

    public int getDefaultInt() {
        return preferences.getInt(null, 0);
    }

    public void setAllAppsGuideShown(boolean shown) {
        preferences.edit().putBoolean("show_all_apps_guide", shown).apply();
    }

    public boolean isAllAppsGuideShown() {
        // Reads true until setAllAppsGuideShown stores false.
        return preferences.getBoolean("show_all_apps_guide", true);
    }

    public void setFolderAppsRecommend(boolean recommend) {
        preferences.edit().putBoolean("folder_apps_recommend", recommend).commit();
    }

    public boolean isFolderAppsRecommend() {
        // Recommendations count as on until setFolderAppsRecommend stores false.
        return preferences.getBoolean("folder_apps_recommend", true);
    }

    public void setSettingMenuGuideShown(boolean shown) {
        preferences.edit().putBoolean("show_setting_menu_guide", shown).apply();
    }

    public void setControlCenterTopGuideShown(boolean shown) {
        preferences.edit().putBoolean("show_control_center_top_guide", shown).apply();
    }

    public void setAppBubbleNotificationShown(boolean shown) {
        preferences.edit().putBoolean("show_app_bubble_notification", shown).apply();
    }

    public void incrementKeyCleanTimes() {
        // Reads the count, 0 when unset, and stores count + 1 with apply; for example unset gives
        // 1, and the next call gives 2.
        preferences.edit().putInt("key_clean_times", getKeyCleanTimes() + 1).apply();
    }

    public void setIntroThemeApplied(boolean isIntroThemeApplied) {
        preferences.edit().putBoolean("intro_theme_applied", isIntroThemeApplied).apply();
    }

    public void setIntForKey(String k, int v) {
        // A null or empty key is dropped silently, which matches getIntForKey returning 0 for such
        // keys.
        if (TextUtils.isEmpty(k)) return;
        // The same KeyEncoder call with "1" as getIntForKey, so the pair agrees on the stored key.
        k = KeyEncoder.encodeKey(k, "1");
        preferences.edit().putInt(k, v).commit();
    }

    public void setIntByKey(String k, int v) {
        // Writes the raw key, unencoded; getIntValue reads it back, returning -50 when it is
        // absent.
        preferences.edit().putInt(k, v).commit();
    }

    public boolean isCleanUpgrade() {
        return preferences.getBoolean("clean_upgrade", false);
    }

    public boolean isUxApproveAllowed() {
        // Allowed by default until setUxApproveAllowed stores false.
        return preferences.getBoolean("ux_approve_allow", true);
    }

    public void setUxApproveAllowed(boolean uxApproveAllowed) {
        preferences.edit().putBoolean("ux_approve_allow", uxApproveAllowed).apply();
    }

    public boolean isFlashLightOn() {
        // Key "FlashLightStatus", shared with setFlashLightOn; reads false when absent.
        return preferences.getBoolean("FlashLightStatus", false);
    }

    public void setFlashLightOn(boolean isFlashLightOn) {
        preferences.edit().putBoolean("FlashLightStatus", isFlashLightOn).apply();
    }

    public boolean isAllAppModeVertical() {
        return preferences.getBoolean("is_all_app_mode_vertical", false);
    }

    public boolean isAutocleanWhenStart() {
        // Reads true until setAutocleanWhenStart stores false.
        return preferences.getBoolean("autoclean_when_start", true);
    }

    public void setAutocleanWhenStart(boolean autocleanWhenStart) {
        preferences.edit().putBoolean("autoclean_when_start", autocleanWhenStart).apply();
    }

    public int getChargeConnectTimes() {
        return preferences.getInt("charge_connect_times", 0);
    }

    public String getRecentApps() {
        // Empty string when nothing is stored; setRecentApps writes the string as given.
        return preferences.getString("recent_apps", "");
    }

    public void setRecentApps(String recentApps) {
        preferences.edit().putString("recent_apps", recentApps).apply();
    }

    public boolean isPrivacyFirstOpen() {
        // Reads true until disablePrivacyFirstOpen runs. No method here writes true back, so only
        // clearAll restores the first-open state.
        return preferences.getBoolean("privacy_first_open", true);
    }

    public void disablePrivacyFirstOpen() {
        preferences.edit().putBoolean("privacy_first_open", false).commit();
    }

    public String getPrivacyPassword() {
        // Null until setPrivacyPassword stores a value, which is saved as passed in.
        return preferences.getString("privacy_password", null);
    }
    public void setPrivacyPassword(String afterBase64) {
        preferences.edit().putString("privacy_password", afterBase64).commit();
    }

    public boolean isNeedSubmitDefaultEvent() {
        // True until disableSubmitDefaultEvent runs; clearAll is the only way in this class to
        // make it true again.
        return preferences.getBoolean("need_submit_default_event", true);
    }

    public void disableSubmitDefaultEvent() {
        preferences.edit().putBoolean("need_submit_default_event", false).apply();
    }

    public void setShowCutout(boolean showCutout) {
        preferences.edit().putBoolean("show_cutout", showCutout).apply();
    }

    public boolean isShowCutout() {
        // Reads false until setShowCutout stores true.
        return preferences.getBoolean("show_cutout", false);
    }

    public boolean isControlCenterTopGuideShown() {
        // Reads true until setControlCenterTopGuideShown stores false.
        return preferences.getBoolean("show_control_center_top_guide", true);
    }

    public boolean isKeyLockDrawerBackgroundBlurEnabled() {
        // Reads true when absent; no setter for this key exists in this class.
        return preferences.getBoolean("drawer_background_blur_enabled", true);
    }

    public boolean isSettingMenuGuideShown() {
        return preferences.getBoolean("show_setting_menu_guide", true);
    }

    public boolean isAppBubbleNotificationShown() {
        return preferences.getBoolean("show_app_bubble_notification", true);
    }

    public void setChristmasWallpaperEnabled(boolean isEnabled) {
        preferences.edit().putBoolean("apply_christmas_wallpaper_enable", isEnabled).commit();
    }

    public void recordChargeGuideTime() {
        // Stores the wall clock time in milliseconds; getChargeGuideLastTime returns 0 if it was
        // never recorded. For example, a reading taken 3,600,000 ms later gives an elapsed time of
        // one hour.
        preferences.edit().putLong("charge_guide_last_time", System.currentTimeMillis()).apply();
    }

    public long getChargeGuideLastTime() {
        return preferences.getLong("charge_guide_last_time", 0);
    }

    public boolean isIndividuationTipShowEnabled() {
        return preferences.getBoolean("individuation_tip_show_enable", true);
    }

    public boolean isLockerPasswordPromptEnabled() {
        // Same key and default as isLockerPasswordShowEnabled, so the two always return the same
        // value.
        return preferences.getBoolean("locker_passowrd_show_enable", true);
    }

    public boolean isIntroThemeApplied() {
        // Reads false until setIntroThemeApplied stores true.
        return preferences.getBoolean("intro_theme_applied", false);
    }

    public void setDragBorderTip(boolean isFirstDrag) {
        preferences.edit().putBoolean("drag_border_tip", isFirstDrag).commit();
    }

    public void setNotifyRateEventCount(int count) {
        // Uses the constant declared at the end of the class; it is a compile-time constant, so
        // its position there does not matter.
        preferences.edit().putInt(KEY_NOTIFY_RATE_EVENT_COUNT, count).commit();
    }

    public int getNotifyRateEventCount() {
        return preferences.getInt(KEY_NOTIFY_RATE_EVENT_COUNT, 0);
    }

    public void disableNotifyUserRate() {
        preferences.edit().putBoolean(KEY_NOTIFY_USER_RATE, false).commit();
    }

    public boolean isNotifyUserRate() {
        // True until disableNotifyUserRate runs, which is the only method that writes this key.
        return preferences.getBoolean(KEY_NOTIFY_USER_RATE, true);
    }

    public boolean isShowGradeGuide() {
        // Reads true until setShowGradeGuide stores false.
        return preferences.getBoolean("is_show_grade_guide", true);
    }

    public void setShowGradeGuide(boolean showGradeGuide) {
        preferences.edit().putBoolean("is_show_grade_guide", showGradeGuide).apply();
    }

    /**
     * Key strings for the rating prompt, shared by the two setters and two getters above.
     */
    private static final String KEY_NOTIFY_USER_RATE = "notify_user_rate";
    private static final String KEY_NOTIFY_RATE_EVENT_COUNT = "notify_rate_event_count";
}
