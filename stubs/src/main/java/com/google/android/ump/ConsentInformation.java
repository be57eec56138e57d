/*
 * Stand-in for Google UMP's consent information: an update succeeds at once.
 */
package com.google.android.ump;

import android.app.Activity;

import stubs.StandInAds;

public class ConsentInformation {
  public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                       OnConsentInfoUpdateSuccessListener onSuccess,
                                       OnConsentInfoUpdateFailureListener onFailure) {
    // Succeeds at once; UMP fetches consent status first and may fail.
    StandInAds.print("UMP consent info updated");
    onSuccess.onConsentInfoUpdateSuccess();
  }

  public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }

  public interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError error);
  }
}
