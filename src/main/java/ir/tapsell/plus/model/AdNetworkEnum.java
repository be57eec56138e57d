/*
 * Gson writes each constant's name when UnityAdEvents sends an initialise-success event.
 */
package ir.tapsell.plus.model;

/**
 * The ad networks that the ad network list and the waterfalls name.
 */
public enum AdNetworkEnum {
    TAPSELL,
    AD_MOB,
    APPLOVIN,
    CHARTBOOST,
    FACEBOOK,
    MINTEGRAL,
    UNITY_ADS
}
