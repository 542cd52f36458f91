package b;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.e_2;

import java.util.List;

/** Billing stand-in: hears a product query's answer. */
public interface SkuDetailsResponseListener {

    void a(e_2 result, List<SkuDetails> details);
}
