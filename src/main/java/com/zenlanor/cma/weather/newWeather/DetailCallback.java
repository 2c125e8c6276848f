/*
 * Purchase listener that passes each billing refresh on to onPurchaseRefresh of the
 * NewWeatherDetial it was built with.
 */
package com.zenlanor.cma.weather.newWeather;

import com.zenlanor.billing.BillingHelper;

class DetailCallback extends BillingHelper.PurchaseListener {
    final NewWeatherDetial detail;

    DetailCallback(final NewWeatherDetial detial) {
        this.detail = detial;
    }

    @Override
    public void onRefresh() {
        this.detail.onPurchaseRefresh();
    }
}
