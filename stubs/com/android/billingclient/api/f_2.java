package com.android.billingclient.api;

import java.util.List;

/** Billing stand-in: the products a query asks for. */
public class f_2 {

    final List<String> skus;

    private f_2(List<String> skus) {
        this.skus = skus;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {

        private List<String> skus;

        public a_2 b(List<String> skus) {
            this.skus = skus;
            return this;
        }

        /** The product type: the stand-in's catalog holds in-app products alone. */
        public a_2 c(String type) {
            return this;
        }

        public f_2 a() {
            return new f_2(skus);
        }
    }
}
