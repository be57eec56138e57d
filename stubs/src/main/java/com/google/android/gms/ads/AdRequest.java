/*
 * Stand-in for Google Mobile Ads' ad request: holds the network extras bundles; the AdMob ad
 * stand-ins send a non-personalised request (npa=1) to the ad server stand-in as a query.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
  private final Map<Class<?>, Bundle> extras;

  private AdRequest(Map<Class<?>, Bundle> extras) {
    this.extras = extras;
  }

  public Bundle getNetworkExtrasBundle(Class<?> adapter) {
    return extras.get(adapter);
  }

  /** The stand-in's query for the ad server stand-in. */
  public static String query(AdRequest request) {
    if (request == null) return "";
    for (Bundle b : request.extras.values()) {
      if ("1".equals(b.getString("npa"))) return "npa=1";
    }
    return "";
  }

  /**
   * Only network extras can be set; Google's builder also takes keywords and a content URL.
   */
  public static class Builder {
    private final Map<Class<?>, Bundle> extras = new HashMap<>();

    public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
      extras.put(adapter, bundle);
      return this;
    }

    public AdRequest build() {
      return new AdRequest(extras);
    }
  }
}
