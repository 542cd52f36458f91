package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.ConsumeResponseListener;
import b.SkuDetailsResponseListener;
import b.b_2;
import b.h_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for Google Play's billing client, a billing service that is not rebuilt here, under the names its callers
 * use. Products come from billing-catalog.properties; a purchase is unpaid (the user cancels) unless a test sets paid.
 */
public class a_2 {

    public static boolean paid = false;

    private static final Properties catalog = new Properties();

    static {
        try (InputStream in = a_2.class.getResourceAsStream("/billing-catalog.properties")) {
            catalog.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final h_2 purchasesListener;

    private a_2(h_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder c(Context context) {
        return new Builder();
    }

    /** Connects: OK, on the main looper. */
    public void e(b_2 listener) {
        handler.post(() -> listener.a(new e_2(0, "")));
    }

    /** Queries products: those of the catalog, as "currency price" each. */
    public void d(f_2 params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            String entry = catalog.getProperty(sku);
            if (entry != null) {
                String[] currencyAndPrice = entry.split(" ", 2);
                details.add(new SkuDetails(sku, currencyAndPrice[0], currencyAndPrice[1]));
            }
        }
        listener.a(new e_2(0, ""), details);
    }

    /** Launches a purchase of a catalog product; its update follows on the main looper. */
    public e_2 b(Activity activity, c_2 params) {
        String sku = params.skuDetails.c();
        if (catalog.getProperty(sku) == null) {
            return new e_2(4, "item unavailable");
        }
        handler.post(() -> {
            if (paid) {
                purchasesListener.a(new e_2(0, ""), Collections.singletonList(new Purchase("token." + sku)));
            } else {
                purchasesListener.a(new e_2(1, "user canceled"), null);
            }
        });
        return new e_2(0, "");
    }

    /** Consumes a purchase: OK, with its token. */
    public void a(b.c_2 params, ConsumeResponseListener listener) {
        listener.a(new e_2(0, ""), params.purchaseToken);
    }

    public static class Builder {

        private h_2 purchasesListener;

        public Builder c(h_2 purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        /** Pending purchases: nothing to set up in the stand-in. */
        public Builder b() {
            return this;
        }

        public a_2 a() {
            return new a_2(purchasesListener);
        }
    }
}
