/*
 * Billing callbacks for the pro guide activity that write directly into its noAdsButton and
 * infoText views when setup and the inventory query finish.
 */
package com.zenlanor.cma;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.billing.IabResult;
import com.zenlanor.billing.Inventory;
import com.zenlanor.billing.ProductDetails;
import com.zenlanor.cma.clauncher.R;

class GuideBillingListener extends BillingHelper.BillingListener {
    final IOSProGuideActivity outerActivity;

    GuideBillingListener(IOSProGuideActivity iOSProGuideActivity) {
        this.outerActivity = iOSProGuideActivity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult iabResult, Inventory inventory) {
        // Only the no-ads product is looked up. When this returns null, infoText keeps whatever
        // text it already showed.
        ProductDetails pro = inventory.getSkuDetails("xs_launcher_no_ads");
        if (pro != null) {
            outerActivity.infoText.setText(pro.getPrice() + " ");
        }
    }

    @Override
    public void onSetupComplete() {
        outerActivity.noAdsButton.setText(outerActivity.getString(R.string.no_ads_buy));
    }
}
