/*
 * Keeps settings for several features in one private SharedPreferences file, accessed through a
 * lazily created, process-wide instance tied to the application context. Boolean flags and
 * counters are read with fixed defaults and written through PrefsApplier. Trending terms and a
 * wallpaper item are stored as JSON strings with Gson. getTrendingList reads back what
 * setTrendingList stored and falls back to a built-in list of eight titles when nothing valid is
 * stored.
 */
package com.zenlanor.cma.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.beauty.center.BeautyCenterItem;
import com.zenlanor.cma.context.AppContext;
import com.zenlanor.cma.context.PrefsApplier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TrendingManager {
    private SharedPreferences prefs;
    private String[] defaultTitles;

    /**
     * The field is volatile so that a thread which sees it non-null also sees a fully constructed
     * instance.
     */
    private static volatile TrendingManager instance;

    public static TrendingManager getInstance() {
        if (instance == null) {
            synchronized (TrendingManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new TrendingManager(AppContext.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean shouldShowBanner(){
        // The remote switch and the stored flag both default to true, so the banner shows until
        // one of them turns off, for example through setFirstAddBanner(false).
        return SwitchService.getInstance().isSwitchOn("laun_thirdpage_ads_show", true)
            && getInstance().prefs.getBoolean("is_first_add_banner", true);
    }

    private TrendingManager(Context context) {
        prefs = context.getSharedPreferences("trending_config",
                Context.MODE_PRIVATE);

        // Fallback terms that getTrendingList wraps in SearchTerm objects when nothing valid is
        // stored.
        defaultTitles = new String[]{"Notre Dame", "Debbie Reynolds", "Chicago Cubs", "Dana Sample",
                "Khloe Kardashian", "Hawaiian Cruises", "Robert Downey Jr", "Online Schools"};
    }

    public boolean isSmartLockerSwitchOn(){
        // Like the other getters, this returns the stated default until the matching setter has
        // written the key.
        return prefs.getBoolean("smart_locker_switch", false);
    }

    /** The lock screen shows the smart-locker guide until this flag is cleared. */
    public boolean isSmartLockerGuideOn(){
        return prefs.getBoolean("smart_locker_guide", true);
    }

    public boolean isClickNoticeIgnored(){
        return prefs.getBoolean("click_notice_ignore", false);
    }

    public boolean isLongPressLock(){
        return prefs.getBoolean("is_long_press_lock", false);
    }

    public boolean isChargeMasterOn(){
        return prefs.getBoolean("charge_master_switch", false);
    }

    public void setHideLocxShow(boolean hide){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hide_locx_show", hide);
        // Each setter builds its own edit and passes it to PrefsApplier instead of committing it
        // here.
        PrefsApplier.getInstance().applyChanges(editor);
    }

    public void setSmartLockerSwitch(boolean on) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("smart_locker_switch", on);
        PrefsApplier.getInstance().applyChanges(editor);
    }

    public List<SearchTerm> getTrendingList() {
        List<SearchTerm> list;
        try {
            String data = prefs.getString("trending_data", null);
            // A missing key skips parsing, and malformed JSON throws into the catch; both cases
            // end in the default list.
            if (data != null) {
                Gson gson = new Gson();
                list = gson.fromJson(data,
                        new TypeToken<List<SearchTerm>>() {}.getType());
                return list;
            }
        }catch (Exception e){
            Log.d("TrendingManager", "" + e.getMessage());
        }
        // The defaults are built as a new list on every call, so callers may change it freely.
        list = new ArrayList<>();
        for (String title : defaultTitles){
            SearchTerm term = new SearchTerm();
            term.setSearchTerm(title);
            list.add(term);
        }
        return list;
    }


    /** Keeps the fetched terms for getTrendingList. */
    public void setTrendingList(List<SearchTerm> terms) {
        SharedPreferences.Editor editor = prefs.edit();
        // The whole list replaces the previous value as one JSON string.
        editor.putString("trending_data", new Gson().toJson(terms));
        PrefsApplier.getInstance().applyChanges(editor);
    }

    public void setFirstAddBanner(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_first_add_banner", show);
        PrefsApplier.getInstance().applyChanges(editor);
    }


    public void setFirstAddShuffle(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_first_add_shuffel", show);
        PrefsApplier.getInstance().applyChanges(editor);
    }


    public boolean shouldShowUninstallCleanAd() {
        // All four checks must pass: the cleaner package is not installed,
        // SystemUtils.canHandleUrl accepts its store link, fewer than 3 showings are recorded, and
        // more than 24 hours (86,400,000 ms, within int range) have passed since the stored time.
        // With nothing stored, count 0 and time 0 pass the last two checks.
        return !SystemUtils.isPackageInstalled(AppContext.getInstance(), "com.zenlanor.clean")
                && SystemUtils.canHandleUrl(AppContext.getInstance(), "market://details?id=" + "com.zenlanor.clean" + "&referrer=utm_source%3Dclauncher%26utm_medium%3Dhomepage_cleaner%26utm_campaign%3Dhomepage_cleaner")
                && prefs.getInt("uninstall_phone_clean_show_count", 0) < 3
                && (System.currentTimeMillis() - prefs.getLong("uninstall_phone_clean_show_time", 0))> 24 * 3600 * 1000;
    }

    public void setUninstallPhoneCleanShowTime(long time) {
        // The caller supplies the time, which shouldShowUninstallCleanAd compares with
        // System.currentTimeMillis.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("uninstall_phone_clean_show_time", time);
        PrefsApplier.getInstance().applyChanges(editor);
    }

    public void setUninstallPhoneCleanShowCount(int count) {
        // The count is stored exactly as passed; callers increment it, and
        // shouldShowUninstallCleanAd stops showing the ad at 3.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("uninstall_phone_clean_show_count", count);
        PrefsApplier.getInstance().applyChanges(editor);
    }

    public int getUninstallPhoneCleanShowCount(){
        return prefs.getInt("uninstall_phone_clean_show_count", 0);
    }

    public void setCleanerPhoneCleanShow(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cleaner_phone_clean_show", show);
        PrefsApplier.getInstance().applyChanges(editor);
    }
    public BeautyCenterItem getWallpaperItem() {
        BeautyCenterItem item = null;
        String json = null;
        try {
            // Returns null both when nothing is stored and when the JSON cannot be parsed, so
            // callers must handle null.
            json = prefs.getString("wallpaper_item_data", null);
            if (json != null) {
                Gson gson = new Gson();
                item = gson.fromJson(json,
                        new TypeToken<BeautyCenterItem>() {}.getType());
            }
        } catch (Exception e) {
            Log.d("TrendingManager", "" + e.getMessage());
        }

        return item;
    }

    public int getUninstallAppNum() {
        // This counter and the others here default to 0 and are stored exactly as their setters
        // pass them.
        return prefs.getInt("uninstall_app_num", 0);
    }

    public void setUninstallAppNum(int uninstalNum) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("uninstall_app_num", uninstalNum);
        PrefsApplier.getInstance().applyChanges(editor);
    }

    public int getClickAllAppCount(){
        return prefs.getInt("click_all_app_count", 0);
    }

    public void setClickAllAppCount(int count){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("click_all_app_count", count);
        PrefsApplier.getInstance().applyChanges(editor);
    }

    public int getClickCleanerCount(){
        return prefs.getInt("click_cleaner_count", 0);
    }

    public void setChargeMasterSwitch(boolean on) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("charge_master_switch", on);
        PrefsApplier.getInstance().applyChanges(editor);
    }
}
