package com.zenlanor.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 * An Inventory is returned by such methods as {@link BillingHelper#queryInventory}.
 */
public class Inventory {
	Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
    Map<String, AppInfo> skuDetailMap = new HashMap<String, AppInfo>();
    
    /**
     * Package-private, so only billing code in this package builds inventories.
     */
    Inventory() { }
    
    /** Returns the purchase entry stored for the given sku. */
    public Purchase getPurchase(String sku) {
        // Returns null when no purchase is stored for sku.
        return purchaseMap.get(sku);
    }
}
