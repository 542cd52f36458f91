package com.appsflyer.adrevenue.adnetworks.generic;

/** Stand-in (ad revenue add-on): the mediation networks a revenue is reported through. */
public enum MediationNetwork {
    applovinmax
}
