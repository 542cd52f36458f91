package b;

import com.android.billingclient.api.e_2;

/** Billing stand-in: hears the connection's state. */
public interface b_2 {

    void a(e_2 result);

    void onBillingServiceDisconnected();
}
