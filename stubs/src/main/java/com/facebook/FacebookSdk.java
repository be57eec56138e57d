/*
 * Stand-in for Facebook's SDK: prints what it is given.
 */
package com.facebook;

import android.content.Context;

import stubs.StandInAds;

/**
 * Only prints; Facebook's SDK applies each call.
 */
public class FacebookSdk {
  public static void setApplicationId(String applicationId) {
    StandInAds.print("FacebookSdk.setApplicationId(" + applicationId + ")");
  }

  public static void sdkInitialize(Context context) {
    StandInAds.print("FacebookSdk.sdkInitialize");
  }

  public static void setAutoLogAppEventsEnabled(boolean enabled) {
    StandInAds.print("FacebookSdk.setAutoLogAppEventsEnabled(" + enabled + ")");
  }
}
