/*
 * Forwards the ad view's primary and secondary action callbacks to the static VideoAdView
 * handlers, passing along the stored view and ad.
 */
package ir.tapsell.sdk.advertiser;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.advertiser.views.AdViewCallback;

class AdActionListener implements AdViewCallback {
    final TapsellAd ad;
    final VideoAdView adView;

    AdActionListener(VideoAdView videoAdView, TapsellAd tapsellAd) {
        adView = videoAdView;
        ad = tapsellAd;
    }

    public void onPrimaryAction() {
        VideoAdView.handlePrimaryAction(adView, ad);
    }

    public void onSecondaryAction() {
        VideoAdView.handleSecondaryAction(adView, ad);
    }
}
