/*
 * Receives one zone request's result through BaseAd's notifyAdLoaded or notifyLoadError.
 */
package ir.tapsell.plus.core.adnetwork;

public interface AdNetworkLoadListener {
    void onLoaded(GeneralAdResponse adResponse);

    void onError(AdNetworkError error);
}
