/*
 * Keeps the ids for two ad types, interstitial and reward, in shared static AdUnit objects. setIds
 * writes them and getters read them back. getAdUnitId and getPlacementId swap in fixed ids while
 * debugging or when nothing has been set. Every caller in the process shares and sees the same two
 * objects.
 */
package ads.config;

import android.text.TextUtils;

import app.emoji.picker.GrayConfig;

public class AdUnitConfig {

    public final static AdUnit interstitial = new AdUnit("INTERSTITIAL");
    public final static AdUnit reward = new AdUnit("REWARD");

    /**
     * adType 1 selects the interstitial unit and any other value, such as 0 or 2, overwrites the
     * reward unit. All three fields are replaced together, so passing null clears a value.
     */
    public static void setIds(int adType, String appKey, String adUnitId, String placementId) {
        switch (adType) {
            case 1:
                interstitial.appKey = appKey;
                interstitial.adUnitId = adUnitId;
                interstitial.placementId = placementId;
                break;
            default:
                reward.appKey = appKey;
                reward.adUnitId = adUnitId;
                reward.placementId = placementId;
                break;
        }
    }

    /**
     * Mutable holder for one ad type's ids; the outer class writes its private fields directly
     * through setIds.
     */
    public static class AdUnit {

        private String typeName;
        private String adUnitId;
        private String placementId;
        private String appKey;

        AdUnit(String name) {
            this.typeName = name;
            "NATIVE".equals(name);
        }

        public String getAdUnitId() {
            // test ids are used in debug mode or when no id has been configured
            if (GrayConfig.getInstance().isDebug() || TextUtils.isEmpty(adUnitId)) {
                // typeName picks the fallback, and an unrecognised name gets the interstitial id;
                // the two units built here reach only the REWARD and INTERSTITIAL branches.
                switch (typeName) {
                    case "BANNER":
                        return "ca-app-pub-3940256099942544/6300978111";
                    case "NATIVE":
                        return "ca-app-pub-3940256099942544/2247696110";
                    case "REWARD":
                        return "ca-app-pub-3940256099942544/5224354917";
                    case "INTERSTITIAL":
                    default:
                        return "ca-app-pub-3940256099942544/1033173712";
                }
            }
            return adUnitId;
        }

        public String getPlacementId() {
            // Same fallback rule as getAdUnitId, but every type shares one placeholder string.
            if (GrayConfig.getInstance().isDebug() || TextUtils.isEmpty(placementId)) {
                return "YOUR_PLACEMENT_ID";
            }
            return placementId;
        }

        /**
         * No fallback here, so this is null until setIds has run for the type.
         */
        public String getAppKey() {
            return appKey;
        }
    }

}
