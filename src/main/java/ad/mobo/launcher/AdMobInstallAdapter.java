/*
 * Types the shared ad wrapper for AdMob app-install ads, registered under "admob_install".
 */
package ad.mobo.launcher;

import ad.mobo.common.binding.AdWrapper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdMobInstallAdapter extends AdWrapper<NativeAppInstallAd> {



}
