/*
 * Wraps a TapsellPrerollAd as an IMA ad error listener, keeping a fixed reference to that ad.
 */
package ir.tapsell.sdk.preroll;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public final class PrerollAdErrorListener implements AdErrorEvent.AdErrorListener {
    public final TapsellPrerollAd ad;

    public PrerollAdErrorListener(TapsellPrerollAd ad) {
        this.ad = ad;
    }

}
