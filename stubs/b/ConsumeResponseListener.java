package b;

import com.android.billingclient.api.e_2;

/** Billing stand-in: hears a consume's answer. */
public interface ConsumeResponseListener {

    void a(e_2 result, String purchaseToken);
}
