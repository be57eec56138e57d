/*
 * Callback for native ad events: error reason, loaded, clicked, and shown.
 */
package com.adivery.sdk.plugins.unity;

public interface NativeCallback {
    void onError(String reason);
    void onAdLoaded();
    void onAdClicked();
    void onAdShown();
}
