/*
 * Stand-in for Chartboost's SDK: prints the data use consent it is given.
 */
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Privacy.model.GDPR;

import stubs.StandInAds;

public class Chartboost {
  public static void addDataUseConsent(Context context, GDPR consent) {
    StandInAds.print("Chartboost.addDataUseConsent(" + consent.getConsent() + ")");
  }
}
