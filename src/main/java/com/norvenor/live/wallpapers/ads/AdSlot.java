/*
 * Keeps one interstitial slot per ad group name in a process-wide list, so every obtain call with
 * the same name returns the same instance and only rewrites its flags and preference keys. Callers
 * obtain a slot, call load to build its single AdRequest and attach a listener, then call
 * showAlternate or show. Each of those restarts loading when nothing is ready, and may skip every
 * second call using a counter stored in WallpaperPrefs.
 */
package com.norvenor.live.wallpapers.ads;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;

import android.app.Activity;
import android.text.TextUtils;

import com.norvenor.live.wallpapers.util.WallpaperPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 广告位配置类
 */
public class AdSlot {
    private boolean enabled = true;
    // 为true时隔次显示ad，否则每次都显示
    private boolean alternating = true;

    /**
     * Stays false until obtainWithKey passes true, so show() returns false on slots set up only
     * through obtain.
     */
    private boolean interstitialEnabled = false;
    /**
     * 广告位对应的配置
     */
    private AdGroup adConfig;
    /**
     * 广告位对应的缓存数据标记
     */
    private String rotateKey;

    /**
     * Preference key for show()'s counter, kept apart from rotateKey so the two show paths
     * alternate independently.
     */
    private String showKey;
    /**
     * 当前的广告位对应的请求Request
     */
    private AdRequest adLoader;

    /**
     * 回调监听, 内部弱引用
     */
    private WeakReference<AdRequest.AdEventListener> listenerRef;

    /**
     * 当前Application的广告位缓存实例
     */
    private static ArrayList<AdSlot> slots = new ArrayList<>(3);

    private AdSlot() {
    }

    /**
     * AdSlot对外获取方法
     *
     * @param config   广告位对应的配置
     * @param key      广告位轮播的数据校验位
     * @param isAd2Ad  是否隔次显示
     * @param enabled  广告位配置项是否显示该广告位
     * @return 广告位实例
     */
    public static AdSlot obtain(AdGroup config, String key, boolean enabled, boolean isAd2Ad) {
        // Matches by group name with TextUtils.equals, so two null names also match; an existing
        // slot keeps its first adConfig.
        AdSlot slot = null;
        for (AdSlot s : slots) {
            if (TextUtils.equals(s.adConfig.name, config.name)) {
                slot = s;
                break;
            }
        }

        if (slot == null) {
            slot = new AdSlot();
            slots.add(slot);
            slot.adConfig = config;
        }

        // Rewritten on every call, so the latest caller's values apply to everyone holding the
        // shared slot.
        slot.alternating = isAd2Ad;
        slot.enabled = enabled;
        slot.rotateKey = key;
        return slot;
    }

    public static AdSlot obtainWithKey(AdGroup config, String key, boolean isShow) {
        AdSlot slot = null;
        for (AdSlot s : slots) {
            if (TextUtils.equals(s.adConfig.name, config.name)) {
                slot = s;
                break;
            }
        }

        if (slot == null) {
            slot = new AdSlot();
            slots.add(slot);
            slot.adConfig = config;
        }

        // Sets only the show() settings; enabled, alternating and rotateKey keep their values.
        slot.showKey = key;
        slot.interstitialEnabled = isShow;
        return slot;
    }

    /**
     * 加载广告的方法
     *
     * @param activity 主activity
     */
    public void load(final Activity activity, final AdRequest.AdEventListener listener) {
        // Built once per slot; later calls reuse the request and only swap the listener before
        // loading again.
        if (adLoader == null) {
            adLoader = new AdRequest();
            adLoader.asInterstitial();
            adLoader.setSource(adConfig);
            // Events go to whatever listener listenerRef holds when they fire, and are dropped
            // once that listener has been collected.
            adLoader.setCallback(new AdRequest.NoEarnListener() {
                @Override
                public void onClick() {
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onClick();
                    }
                }

                @Override
                public void onClose() {
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onClose();
                    }
                }

                @Override
                public void onFailed() {
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onFailed();
                    }
                }

                @Override
                public void onSuccess() {
                    if (listenerRef != null && listenerRef.get() != null) {
                        listenerRef.get().onSuccess();
                    }
                }
            });
        }

        listenerRef = new WeakReference<>(listener);
        adLoader.startLoad(activity);
    }

    /**
     * 根据广告位轮播的配置进行数据调用显示
     * (轮播时每两次调用显示一次)
     *
     * @param activity 主activity
     * @return 是否执行显示
     */
    public boolean showAlternate(Activity activity) {
        // Reloads when there is neither a successful response nor a ready ad, even if the slot is
        // disabled; before load() this does nothing.
        if (adLoader != null) {
            if (!adLoader.hasSuccessResponse() && !adLoader.isReady()) {
                adLoader.startLoad(activity);
            }
        }

        if (!enabled) {
            return false;
        }

        if (!alternating) {
            return adLoader != null && activity != null && adLoader.show(activity);
        } else {
            // With nothing stored, -1 gives 0 and a show is tried. A successful show stores 0, the
            // next call stores 1 and returns false, and then the counter comes back to 0. A failed
            // attempt stores nothing, so the next call tries again.
            int nextIndex = (WallpaperPrefs.getInstance().getInt(rotateKey, -1) + 1) % 2;
            if (nextIndex == 0) {
                if (adLoader != null && activity != null && adLoader.show(activity)) {
                    WallpaperPrefs.getInstance().putInt(rotateKey, nextIndex);
                    return true;
                }
            } else {
                WallpaperPrefs.getInstance().putInt(rotateKey, nextIndex);
            }
        }
        return false;
    }

    /**
     * 根据广告位轮播的配置进行数据调用显示
     * (每两次调用显示一次)
     *
     * @param activity 主activity
     * @return 是否执行显示
     */
    public boolean show(Activity activity) {
        if (adLoader != null) {
            if (!adLoader.hasSuccessResponse() && !adLoader.isReady()) {
                adLoader.startLoad(activity);
            }
        }

        if (!interstitialEnabled) {
            return false;
        }

        // Same two-step counter as showAlternate, kept under showKey, with rotation always on.
        int nextIndex = (WallpaperPrefs.getInstance().getInt(showKey, -1) + 1) % 2;
        if (nextIndex == 0) {
            if (adLoader != null && activity != null && adLoader.show(activity)) {
                WallpaperPrefs.getInstance().putInt(showKey, nextIndex);
                return true;
            }
        } else {
            WallpaperPrefs.getInstance().putInt(showKey, nextIndex);
        }

        return false;
    }

}
