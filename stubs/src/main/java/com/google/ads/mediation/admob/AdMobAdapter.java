/*
 * Stand-in for Google Mobile Ads' AdMob adapter class, which only keys the request's extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
