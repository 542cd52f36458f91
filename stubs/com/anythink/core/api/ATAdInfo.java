package com.anythink.core.api;

/** Stand-in for TopOn's shown ad: its placement, no scenario, and no revenue (a stand-in earns nothing). */
public class ATAdInfo {

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getScenarioId() {
        return "";
    }

    public Double getPublisherRevenue() {
        return 0.0;
    }
}
