/*
 * Starts the actual banner ad request once BillingHelper reports it is ready. It sends the result
 * to a BannerAdCallback bound to the same widget, and arms the widget's timeout first.
 */
package com.zenlanor.cma.ads.widget;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.clauncher.Launcher;

class BillingAdCallback extends BillingHelper.PurchaseListener {
    final BannerAdsWidget widget;

    BillingAdCallback(BannerAdsWidget widget) {
        super();
        this.widget = widget;
    }

    @Override
    public void onBillingReady() {
        AdGroup adGroup = BaseUtil.buildAdResult("1003", 1,
                BaseUtil.buildAdSourceList(
                        "YOUR_ADMOB_AD_UNIT_ID",//google
                        "YOUR_FACEBOOK_PLACEMENT_ID", //fb
                        "",
                        "",
                        "1003"));
        AdRequest adRequest = new AdRequest();
        adRequest.setSource(adGroup);
        adRequest.setCallback(new BannerAdCallback(widget));
        // timedOut is cleared and the 30000 ms timeout is posted before startLoad. A result that
        // comes back quickly then finds a pending task to cancel and is not thrown away.
        widget.timedOut = false;
        widget.handler.postDelayed(widget.timeoutTask, 30000);
        adRequest.startLoad(Launcher.getActivity());
    }
}
