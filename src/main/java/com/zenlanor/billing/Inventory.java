package com.zenlanor.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 * An Inventory is returned by such methods as {@link BillingHelper#queryInventory}.
 */
public class Inventory {
	Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
    Map<String, ProductDetails> skuDetailMap = new HashMap<String, ProductDetails>();
    
    /**
     * Package-private, so only billing code in this package builds inventories.
     */
    Inventory() { }
    
    /** Returns the purchase entry stored for the given sku. */
    public Purchase getPurchase(String sku) {
        // Returns null when no purchase is stored for sku.
        return purchaseMap.get(sku);
    }

    /** Returns the store listing of the given sku, or null when it was not queried or not found. */
    public ProductDetails getSkuDetails(String sku) {
        return skuDetailMap.get(sku);
    }

    /** True when the sku is owned (a verified purchase is stored for it). */
    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(ProductDetails details) {
        skuDetailMap.put(details.getSku(), details);
    }
}
