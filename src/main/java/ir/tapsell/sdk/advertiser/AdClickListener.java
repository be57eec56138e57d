/*
 * Sends every click on the view it is attached to to VideoAdView.onViewClicked, whichever view was
 * clicked.
 */
package ir.tapsell.sdk.advertiser;

import android.view.View;

class AdClickListener implements View.OnClickListener {
    final VideoAdView adView;

    AdClickListener(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    @Override
    public void onClick(View view) {
        adView.onViewClicked();
    }
}
