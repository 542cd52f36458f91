package b;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.e_2;

import java.util.List;

/** Billing stand-in: hears a purchase's update. */
public interface h_2 {

    void a(e_2 result, List<Purchase> purchases);
}
