/*
 * Stand-in for Mintegral's MBridgeSDK (an ad service, not rebuilt): init reports success on the
 * main thread when the configuration holds an app id and key, and failure otherwise;
 * setConsentStatus prints the consent status it is given.
 */
package com.mbridge.msdk;

import android.content.Context;
import android.text.TextUtils;
import com.mbridge.msdk.out.SDKInitStatusListener;
import java.util.HashMap;
import java.util.Map;
import stubs.StandInAds;

public class MBridgeSDK {
    public void setConsentStatus(Context context, int status) {
        StandInAds.print("MBridgeSDK.setConsentStatus(" + status + ")");
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        StandInAds.later(() -> {
            // Only emptiness is checked, so wrong but non-empty ids succeed here, where the
            // library's init fails for ids its server rejects.
            if (TextUtils.isEmpty(configuration.get("appId")) || TextUtils.isEmpty(configuration.get("appKey"))) {
                listener.onInitFail("app id or app key is empty");
            } else {
                listener.onInitSuccess();
            }
        });
    }
}
