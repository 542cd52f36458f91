package com.appsflyer.adrevenue.adnetworks;

/** Stand-in (ad revenue add-on): the kinds of ad a revenue comes from. */
public enum AppsFlyerAdNetworkEventType {
    REWARDED, INTERSTITIAL
}
