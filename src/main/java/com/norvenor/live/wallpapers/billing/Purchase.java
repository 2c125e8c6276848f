package com.norvenor.live.wallpapers.billing;

/**
 * An owned in-app product whose purchase data passed the signature check.
 */
public class Purchase {
    final String sku;
    final String originalJson;
    final String signature;

    Purchase(String sku, String originalJson, String signature) {
        this.sku = sku;
        this.originalJson = originalJson;
        this.signature = signature;
    }
}
