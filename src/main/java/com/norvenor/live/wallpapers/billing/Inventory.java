package com.norvenor.live.wallpapers.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases of the user, by sku, as BillingHelper.getInventory read them.
 */
public class Inventory {
    final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }
}
