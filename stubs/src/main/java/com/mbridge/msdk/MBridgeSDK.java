/*
 * Stand-in for Mintegral's SDK: prints the consent status it is given.
 */
package com.mbridge.msdk;

import android.content.Context;

import stubs.StandInAds;

public class MBridgeSDK {
  public void setConsentStatus(Context context, int status) {
    StandInAds.print("MBridgeSDK.setConsentStatus(" + status + ")");
  }
}
