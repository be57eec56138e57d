/* Stand-in for Unity Ads' MetaData: key/value settings that commit() prints. */
package com.unity3d.ads.metadata;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) {}

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    /**
     * Only prints the values in this stub, unlike Unity Ads' MetaData, which saves them for the
     * SDK to read.
     */
    public void commit() {
        stubs.StandInAds.print("Unity Ads MetaData.commit(" + values + ")");
    }
}
