/*
 * Holds each zone's state shared by the request and show paths. requestAd stores the params and
 * load listener, showAd stores the show callback, and the notify methods report through whichever
 * were stored last. Subclasses must call super in requestAd and showAd before any notify call,
 * since those fields start null. The showing flag is set by notifyOpened and cleared by
 * notifyClosed or destroyAd.
 */
package ir.tapsell.plus.core.adnetwork;

import android.app.Activity;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

/**
 * One zone of a network: loads ads for it and shows them, reporting through the load listener of
 * the last request and the show callback of the last show.
 */
public abstract class BaseAd {
    private GeneralAdRequestParams requestParams;
    private AdNetworkLoadListener loadListener;
    private AdNetworksShowCallback showCallback;
    private boolean showing;

    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        this.requestParams = requestParams;
        this.loadListener = adListener;
    }

    public void showAd(AdNetworkShowParams showingParams) {
        this.showCallback = showingParams.getAdNetworksShowCallback();
    }

    public void destroyAd(GeneralAdResponse adResponse) {
        showing = false;
    }

    /**
     * A click on a native ad that the app draws itself (Unity).
     */
    public void nativeAdClicked(Activity activity, GeneralAdResponse adResponse) {
    }

    public boolean isShowing() {
        return showing;
    }

    public void notifyAdLoaded(GeneralAdResponse adResponse) {
        // Gives the response the activity of the request that loaded it, before the listener sees
        // it.
        adResponse.setActivity(requestParams.getActivity());
        loadListener.onLoaded(adResponse);
    }

    public void notifyLoadError(AdNetworkError error) {
        loadListener.onError(error);
    }

    public void notifyShowError(AdNetworkError error) {
        showCallback.onError(error);
    }

    public void notifyOpened(AdNetworkEvent event) {
        // Set before the callback runs, so the callback already sees isShowing() as true.
        showing = true;
        showCallback.onOpened(event);
    }

    public void notifyClosed(AdNetworkEvent event) {
        showing = false;
        showCallback.onClosed(event);
    }

    public void notifyRewarded(AdNetworkEvent event) {
        showCallback.onRewarded(event);
    }

    public void notifyRefreshed(AdNetworkEvent event) {
        // Only logs; no listener hears of a refresh.
        TapsellLogger.logDebugWithTag(false, "BaseAd", "refreshed " + event.getZoneId());
    }
}
