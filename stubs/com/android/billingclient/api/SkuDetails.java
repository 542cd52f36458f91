package com.android.billingclient.api;

/** Billing stand-in: a product, a() its price text, b() its currency code, c() its id. */
public class SkuDetails {

    private final String sku;
    private final String currencyCode;
    private final String price;

    SkuDetails(String sku, String currencyCode, String price) {
        this.sku = sku;
        this.currencyCode = currencyCode;
        this.price = price;
    }

    public String a() {
        return price;
    }

    public String b() {
        return currencyCode;
    }

    public String c() {
        return sku;
    }
}
