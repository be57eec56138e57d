/*
 * Stand-in for Unity Ads' metadata: prints the values it commits.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StandInAds;

public class MetaData {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public MetaData(Context context) {
  }

  public boolean set(String key, Object value) {
    values.put(key, value);
    return true;
  }

  public void commit() {
    StandInAds.print("Unity Ads MetaData.commit(" + values + ")");
  }
}
