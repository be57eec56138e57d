/*
 * Serves as the IMA content progress provider for one TapsellPrerollAd, keeping the ad in a final
 * field.
 */
package ir.tapsell.sdk.preroll;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public final class PrerollContentProgressProvider implements ContentProgressProvider {

    public final TapsellPrerollAd prerollAd;

    public PrerollContentProgressProvider(TapsellPrerollAd prerollAd) {
        this.prerollAd = prerollAd;
    }

}
