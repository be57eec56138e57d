/* Stand-in for Unity Ads' MetaData: key/value settings that commit() hands to the SDK and prints. */
package com.unity3d.ads.metadata;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();
    private final Map<String, Object> values = new java.util.LinkedHashMap<>();

    public MetaData(Context context) {}

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        committed.putAll(values);
        stubs.StandInAds.print("Unity Ads MetaData.commit(" + values + ")");
    }
}
