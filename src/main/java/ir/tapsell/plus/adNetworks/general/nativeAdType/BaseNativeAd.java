/*
 * Sends every show of a native zone to showNativeAd with the params cast to native show params.
 * Subclasses override showNativeAd and call super to keep BaseAd's storing of the show callback.
 */
package ir.tapsell.plus.adNetworks.general.nativeAdType;

import ir.tapsell.plus.core.adnetwork.BaseAd;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

/**
 * A native zone: its show gets the ad holder the ad is bound into.
 */
public abstract class BaseNativeAd extends BaseAd {
    @Override
    public void showAd(AdNetworkShowParams showingParams) {
        showNativeAd((AdNetworkNativeShowParams) showingParams);
    }

    public void showNativeAd(AdNetworkNativeShowParams showingParams) {
        super.showAd(showingParams);
    }
}
