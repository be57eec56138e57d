/*
 * Stand-in for Google Mobile Ads' reward: the project reads nothing from it.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
