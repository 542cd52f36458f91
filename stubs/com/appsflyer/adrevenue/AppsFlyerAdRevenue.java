package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for AppsFlyer's ad revenue add-on, which no registry serves: it hands each revenue on to AppsFlyerLib. */
public class AppsFlyerAdRevenue {

    private static final String TAG = "AppsFlyerAdRevenue";
    private static Application application;
    private final Application app;

    private AppsFlyerAdRevenue(Application app) {
        this.app = app;
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        application = adRevenue.app;
        Log.i(TAG, "initialized");
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency,
                                    Double revenue, Map<String, String> additionalParameters) {
        Map<String, Object> values = new HashMap<>(additionalParameters);
        values.put("monetization_network", monetizationNetwork);
        values.put("mediation_network", mediationNetwork.name());
        values.put("currency", currency.getCurrencyCode());
        values.put("revenue", revenue);
        Log.i(TAG, "ad_revenue " + values);
        AppsFlyerLib.getInstance().logEvent(application, "ad_revenue", values);
    }

    public static class Builder {

        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(application);
        }
    }
}
