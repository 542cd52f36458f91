package com.android.billingclient.api;

/** Billing stand-in: a result, a() its message, b() its code (0 OK, 1 the user canceled, 4 item unavailable). */
public class e_2 {

    private final int code;
    private final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String a() {
        return message;
    }

    public int b() {
        return code;
    }
}
