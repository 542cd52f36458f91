/*
 * Sends in-app event, ad revenue and purchase reports to AppsFlyer. init starts the AppsFlyer SDK
 * and its ad revenue module, and keeps the context that onPurchase uses later, so init must run
 * before onPurchase; trackEvent takes its own context instead. RewardVideoManager calls
 * onAdRevenuePaid when a rewarded video starts playing. PayManager calls onPurchase after a
 * purchase has been consumed. The success or failure of each event is only logged.
 */
package org.cocos2dx.javascript.manager;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.Utils.Tools;

public class AppsflyerManager {

    /**
     * Lazy singleton with double-checked locking; volatile makes the second null check see a fully
     * built object.
     */
    public volatile static AppsflyerManager instance;

    public static AppsflyerManager getInstance() {
        if (instance == null) {
            synchronized (AppsflyerManager.class) {
                if (instance == null) {
                    instance = new AppsflyerManager();
                }
            }
        }
        return instance;
    }

    private Context mContext;

    public void init(Context ctx) {
        mContext = ctx;
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, ctx);
        AppsFlyerLib.getInstance().start(ctx);
        // The cast means ctx must be the Application object itself; passing an Activity context
        // throws ClassCastException here.
        AppsFlyerAdRevenue.initialize(
                new AppsFlyerAdRevenue.Builder((Application) ctx).build()
        );
    }

    public void onAdRevenuePaid(String adUnit, String adName, String adPlace, Double adRevenue) {

        AppsFlyerAdNetworkEventType adNetworkEventType;
        // Any name other than "rewardvideo" is reported as an interstitial, so "interstitial" and
        // "banner" both give INTERSTITIAL. adName must not be null, because equals is called on
        // it.
        if (adName.equals("rewardvideo")) {
            adNetworkEventType = AppsFlyerAdNetworkEventType.REWARDED;
        } else {
            adNetworkEventType = AppsFlyerAdNetworkEventType.INTERSTITIAL;
        }

        String adType = adNetworkEventType.toString();
        Map<String, String> additionalParameters = new HashMap<>();

        // These parameters are fixed per call: the country is always "US", and ad_type is the enum
        // name chosen above.
        additionalParameters.put("country", "US");
        additionalParameters.put("ad_unit", adUnit);
        additionalParameters.put("ad_type", adType);
        additionalParameters.put("placement", adPlace);

        // adRevenue is passed on unchanged and always logged in US dollars under the applovinmax
        // mediation entry, whatever the user's locale.
        AppsFlyerAdRevenue.logAdRevenue(
                "applovinmax",
                MediationNetwork.applovinmax,
                Currency.getInstance(Locale.US),
                adRevenue,
                additionalParameters
        );
    }

    public void onPurchase(String sku, String currency, String price) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_id", sku);
        eventValue.put("af_currency", currency);
        // price must be a plain number such as "0.99". Text with a currency sign or with no digits
        // makes parseDouble throw NumberFormatException, and the event is never sent. PayManager
        // passes the number that getRealPrice extracted.
        eventValue.put("af_revenue", Double.parseDouble(price));

        // Uses the context stored by init, so calling onPurchase before init throws
        // NullPointerException.
        AppsFlyerLib.getInstance().logEvent(mContext.getApplicationContext(), "af_purchase", eventValue,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Tools.LogV("jswrapper", "onPurchase Event sent successfully");
                    }

                    @Override
                    public void onError(int errorCode, @NonNull String errorDesc) {
                        Tools.LogV("jswrapper", "onPurchase Event failed to be sent:\n" + "Error code: " + errorCode + "\n" + "Error description: " + errorDesc);
                    }
                });
    }


    public void trackEvent(Context context, String key, String value) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // key becomes the event name unchanged, and the one argument goes under the parameter
        // "value".
        eventValue.put("value", value);
        AppsFlyerLib.getInstance().logEvent(context, key, eventValue,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Tools.LogV("jswrapper", "Event sent successfully");
                    }

                    @Override
                    public void onError(int errorCode, @NonNull String errorDesc) {
                        Tools.LogV("jswrapper", "Event failed to be sent:\n" + "Error code: " + errorCode + "\n" + "Error description: " + errorDesc);
                    }
                });
    }
}
