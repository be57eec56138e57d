/*
 * Receives a zone's show events from BaseAd's notify methods during one show.
 */
package ir.tapsell.plus.core.adnetwork;

public interface AdNetworksShowCallback {
    void onOpened(AdNetworkEvent event);

    void onClosed(AdNetworkEvent event);

    void onRewarded(AdNetworkEvent event);

    void onError(AdNetworkError error);
}
