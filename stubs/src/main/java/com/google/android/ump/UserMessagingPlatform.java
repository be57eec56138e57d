/*
 * Stand-in for Google's User Messaging Platform: no consent form is required here, so the form
 * call reports it dismissed with no error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

import stubs.StandInAds;

public class UserMessagingPlatform {
  public static ConsentInformation getConsentInformation(Context context) {
    return new ConsentInformation();
  }

  public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
    StandInAds.print("UMP consent form not required");
    listener.onConsentFormDismissed(null);
  }
}
