/*
 * Wraps a TapsellPrerollAd as an IMA ad event listener, holding the ad in a final public field.
 */
package ir.tapsell.sdk.preroll;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public final class PrerollAdEventListener implements AdEvent.AdEventListener {

    public final TapsellPrerollAd prerollAd;

    public PrerollAdEventListener(TapsellPrerollAd prerollAd) {
        this.prerollAd = prerollAd;
    }

}
