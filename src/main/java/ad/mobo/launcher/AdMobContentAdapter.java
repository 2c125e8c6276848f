/*
 * Types the shared ad wrapper for AdMob content ads, registered under "admob".
 */
package ad.mobo.launcher;

import ad.mobo.common.binding.AdWrapper;

import com.google.android.gms.ads.formats.NativeContentAd;

public class AdMobContentAdapter extends AdWrapper<NativeContentAd> {



}
