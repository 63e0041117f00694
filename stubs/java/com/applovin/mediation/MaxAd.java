/*
 * Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry serves here: only the members that
 * utils/ads/RewardedVideoUtils calls. It initialises and has no ad to show; it grants no reward by itself.
 */
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();

    String getAdUnitId();

    String getNetworkPlacement();

    double getRevenue();

    String getRevenuePrecision();
}
