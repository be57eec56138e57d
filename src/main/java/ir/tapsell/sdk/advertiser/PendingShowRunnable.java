/*
 * Keeps refreshing a list of views through VideoAdView.updateViews while the ad video plays,
 * rescheduling itself on the view's handler.
 */
package ir.tapsell.sdk.advertiser;

import ir.tapsell.sdk.TapsellAd;

import java.util.List;

class PendingShowRunnable implements Runnable {
    final VideoAdView adView;
    final List views;
    final TapsellAd ad;

    PendingShowRunnable(VideoAdView videoAdView, List list, TapsellAd tapsellAd) {
        adView = videoAdView;
        views = list;
        ad = tapsellAd;
    }

    /**
     * The update runs before the completion check, so the views get one final refresh after the
     * video completes.
     */
    public void run() {
        VideoAdView.updateViews(adView, views, ad);
        // Runs again every 400 ms until the video state reports completion.
        if (!adView.videoState.isCompleted()) {
            adView.handler.postDelayed(this, 400);
        }
    }
}
