package com.zenlanor.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * Store listing of one in-app item (price, title, description) as Google Play returned it.
 */
public class ProductDetails {
    private final SkuDetails details;

    ProductDetails(SkuDetails details) {
        this.details = details;
    }

    public String getSku() {
        return details.getSku();
    }

    /** Formatted price with currency, e.g. "$1.99". */
    public String getPrice() {
        return details.getPrice();
    }

    public String getTitle() {
        return details.getTitle();
    }

    public String getDescription() {
        return details.getDescription();
    }

    SkuDetails getSkuDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + details.getOriginalJson();
    }
}
