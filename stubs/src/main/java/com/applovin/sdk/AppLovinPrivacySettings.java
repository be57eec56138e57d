/*
 * Stand-in for AppLovin's privacy settings: prints the consent it is given.
 */
package com.applovin.sdk;

import android.content.Context;

import stubs.StandInAds;

public class AppLovinPrivacySettings {
  /**
   * Only prints; AppLovin's method stores the consent.
   */
  public static void setHasUserConsent(boolean consent, Context context) {
    StandInAds.print("AppLovinPrivacySettings.setHasUserConsent(" + consent + ")");
  }
}
