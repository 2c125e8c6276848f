package ad.mobo.common.binding;

import com.facebook.ads.NativeAd;

/**
 * Ties AdWrapper to NativeAd and adds no members.
 */
public class NativeAdWrapper extends AdWrapper<NativeAd> {
}
