/*
 * Adapts the Tapsell SDK's request listener to a zone's BaseAd. A filled request is wrapped by the
 * holder function and passed to notifyAdLoaded. An error becomes an AdNetworkError for the same
 * zone, code 0. The zone classes pass TapsellAdHolder::new, so each holder gets the zone id and
 * the SDK's ad object.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import java.util.function.BiFunction;

import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.BaseAd;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.sdk.TapsellAdRequestListener;

/**
 * Reports the base ad SDK's answer to a Tapsell zone's request: the loaded ad in the
 * TapsellAdHolder that the zone builds for it, or a load error with the SDK's message.
 */
class TapsellLoadCallback<T> implements TapsellAdRequestListener<T> {
    final BaseAd network;
    final String zoneId;
    final BiFunction<String, T, TapsellAdHolder> holder;

    TapsellLoadCallback(BaseAd network, String zoneId, BiFunction<String, T, TapsellAdHolder> holder) {
        this.network = network;
        this.zoneId = zoneId;
        this.holder = holder;
    }

    @Override
    public void onRequestFilled(T ad) {
        network.notifyAdLoaded(holder.apply(zoneId, ad));
    }

    @Override
    public void onError(String message) {
        network.notifyLoadError(new AdNetworkError(zoneId, AdNetworkEnum.TAPSELL, message));
    }
}
