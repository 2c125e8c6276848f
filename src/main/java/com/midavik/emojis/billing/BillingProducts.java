package com.midavik.emojis.billing;

import java.util.Collections;
import java.util.List;

/**
 * The in-app products of the emoji screens: only the no-ads product the launcher sells.
 */
public class BillingProducts {

    private static final String NO_ADS = "xs_launcher_no_ads";

    public static List<String> getProducts() {
        return Collections.singletonList(NO_ADS);
    }

    public static String getNoAdsProductId() {
        return NO_ADS;
    }
}
