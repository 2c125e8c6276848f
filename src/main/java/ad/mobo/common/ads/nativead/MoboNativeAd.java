/*
 * Fetches native ad entries through the Retrofit network layer and keeps only those whose package
 * is not installed on the device. startLoad builds a query map with the requested count, app
 * version code and package, locale language and country, position id and Wi-Fi MAC, then enqueues
 * getMoboNativeAd. On response, items are checked with PackageManager. Those that remain become
 * "moboapps" cache keys passed to onLoadSuccess. Any exception while reading the response, or a
 * request failure, calls onLoadFailed with code -1.
 */
package ad.mobo.common.ads.nativead;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.model.CacheKey;
import ad.mobo.common.network.CommonCallback;
import ad.mobo.common.network.LaunRequest;
import ad.mobo.common.network.MoboAdInfo;
import ad.mobo.common.network.MoboAdItem;
import ad.mobo.common.network.RetrofitNetwork;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MoboNativeAd extends AbstractNativeAd {
    @Override
    public void startLoad(final Activity activity) {
        LaunRequest request = RetrofitNetwork.INSTANCE.getRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("ads_number", String.valueOf(MoboNativeAd.this.adsNumber));
        params.put("version_code", String.valueOf(BaseUtil.getAppVersionCode(activity)));
        params.put("pkgname", BaseUtil.getAppPackageName(activity));
        params.put("language", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("position_id", String.valueOf(MoboNativeAd.this.adId));
        // The literal text "null" is sent when the MAC read throws, returns null or returns "", so
        // the "mac" parameter is always present.
        String fallback = "null";
        String mac = "null";
        try {
            mac = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }
        params.put("mac", mac != null && !"".equals(mac) ? mac : fallback);
        request.getMoboNativeAd(params).enqueue(new CommonCallback() {
            public void onResponse(Object response) {
                MoboAdInfo info = (MoboAdInfo) response;
                ArrayList<CacheKey> cacheKeys = new ArrayList();
                try {
                    // If getData returns null, the loop throws inside this try and the load fails
                    // with code -1 rather than succeeding empty.
                    List<MoboAdItem> moboAdItems = info.getData();
                    for (MoboAdItem item : moboAdItems) {
                        // only offer apps that are not installed yet
                        Context application = activity.getApplication();
                        PackageManager packageManager = application.getPackageManager();
                        boolean installed = true;
                        try {
                            // getPackageInfo throws when the package is absent, so only a normal
                            // return marks an item as installed; any exception counts as not
                            // installed.
                            packageManager.getPackageInfo(item.packagename, PackageManager.GET_ACTIVITIES);
                        } catch (Exception e) {
                            installed = false;
                        }
                        if (!installed) {
                            cacheKeys.add(new CacheKey(item, "moboapps", adId));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure partway through drops any keys already collected.
                    onLoadFailed("mobo request failed", -1);
                    return;
                }
                // An empty list still counts as success: if all three returned apps are installed,
                // onLoadSuccess gets zero keys and the pool is left unchanged.
                onLoadSuccess(cacheKeys);
            }

            public void onFailure(Throwable t, boolean netWorkError) {
                onLoadFailed("mobo request failed", -1);
            }
        });
    }

    @Override
    public String getFamily() {
        return "moboapps";
    }
}
