/*
 * Stand-in for Google UMP's consent form callback type.
 */
package com.google.android.ump;

public class ConsentForm {
  public interface OnConsentFormDismissedListener {
    void onConsentFormDismissed(FormError error);
  }
}
