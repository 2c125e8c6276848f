package com.zenlanor.cma.clauncher.settings;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.PreferencesManager;

/**
 * Answer of the no-ads purchase check for the badge settings. Once the upgrade is owned, the
 * badge switch works: it shows the stored choice (checked only while notification access is
 * still granted) and its changes reach the fragment. Without the upgrade the switch stays off
 * and a tap opens the purchase screen.
 */
class NotificationToggleCallback extends BillingHelper.PurchaseListener {

    final NotificationActivity.NotificationFragment fragment;

    NotificationToggleCallback(NotificationActivity.NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPurchased() {
        fragment.purchased = true;
        if (fragment.badgePreference == null) {
            return;
        }
        boolean shown = PreferencesManager.getInstance().isAppBubbleNotificationShown()
                && NotificationActivity.NotificationFragment.access$2700(fragment, fragment.getContext());
        fragment.badgePreference.setChecked(shown);
        fragment.badgePreference.setOnPreferenceChangeListener(fragment);
    }

    @Override
    public void onNotPurchased() {
        fragment.purchased = false;
        if (fragment.badgePreference != null) {
            fragment.badgePreference.setChecked(false);
        }
    }
}
