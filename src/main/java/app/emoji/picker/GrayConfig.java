/*
 * Keeps one shared instance that holds the Application, an enabled flag and a fixed set of control
 * keys, and copies boolean switches into static fields of GrayStatus. init must run first: until
 * it does, the key set is empty, so setControl does nothing and getApplication returns null. The
 * same flag passed to init is returned by both isEnabled and isDebug.
 */
package app.emoji.picker;

import android.app.Application;
import android.text.TextUtils;

import com.midavik.emojis.network.entity.GrayStatus;

import java.util.HashSet;
import java.util.Set;

/**
 * 处理灰度控制相关的逻辑
 */
public class GrayConfig {

    /**
     * The keys that setControl accepts. Only init fills it, and because it is a set, a second call
     * to init adds no duplicates.
     */
    private final HashSet<String> controlKeys;
    private boolean enabled;
    private Application application;

    private GrayConfig() {
        // An initial capacity of 6 is enough for the four keys that init adds.
        controlKeys = new HashSet<>(6);
    }

    public static GrayConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A later call replaces the application and the flag. The keys stay as they were.
     */
    public void init(Application context, boolean enable) {
        application = context;
        enabled = enable;

        controlKeys.add("emoji_list_return_cate_list_control");
        controlKeys.add("incentive_ads_show_page_quit_control");
        controlKeys.add("incentive_ads_watching_quit_control");
        controlKeys.add("emoji_share_page_close_control");
    }

    public Set<String> getControlKeys() {
        return controlKeys;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The flag given to init, read by ads.config.AdUnitConfig: while it is true the ad units are
     * Google's test units.
     */
    public boolean isDebug() {
        // This returns the same field as isEnabled, so the two values cannot differ.
        return enabled;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * A null, empty or unknown key is ignored. It returns this so that calls can be chained, as in
     * setControl(k1, true).setControl(k2, false).
     */
    public GrayConfig setControl(String key, boolean value) {
        if (!TextUtils.isEmpty(key) && controlKeys.contains(key)) {
            switch (key) {
                case "emoji_list_return_cate_list_control":
                    GrayStatus.emoji_list_return_cate_list_control = value;
                    break;
                case "incentive_ads_show_page_quit_control":
                    GrayStatus.incentive_ads_show_page_quit_control = value;
                    break;
                case "incentive_ads_watching_quit_control":
                    GrayStatus.incentive_ads_watching_quit_control = value;
                    break;
                case "emoji_share_page_close_control":
                    GrayStatus.emoji_share_page_close_control = value;
                    break;
            }
        }
        return this;
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call and makes that class initialization
     * thread-safe.
     */
    private static class SingletonHolder {
        private static final GrayConfig INSTANCE = new GrayConfig();
    }
}
