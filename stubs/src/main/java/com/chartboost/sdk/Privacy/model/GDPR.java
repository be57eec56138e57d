/*
 * Stand-in for Chartboost's GDPR consent value.
 */
package com.chartboost.sdk.Privacy.model;

public class GDPR {
  private final GDPR_CONSENT consent;

  public GDPR(GDPR_CONSENT consent) {
    this.consent = consent;
  }

  public GDPR_CONSENT getConsent() {
    return consent;
  }

  public enum GDPR_CONSENT {
    BEHAVIORAL,
    NON_BEHAVIORAL
  }
}
