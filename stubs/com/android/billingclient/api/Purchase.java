package com.android.billingclient.api;

/** Billing stand-in: a purchase, b() its token. */
public class Purchase {

    private final String purchaseToken;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String b() {
        return purchaseToken;
    }
}
