/*
 * Callback for banner events: an error reason, ad loaded, and ad clicked.
 */
package com.adivery.sdk.plugins.unity;

public interface BannerCallback {
    void onError(String reason);
    void onAdLoaded();
    void onAdClicked();
}
