/*
 * Requests native video ads from the Tapsell SDK into a TapsellAdHolder. On show, it adds a
 * TextView with the ad's title to the video holder's container when a holder is given. Opened is
 * reported in both cases, so a show without a holder succeeds with nothing drawn.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import android.widget.TextView;

import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.core.adnetwork.AdNetworkLoadListener;
import ir.tapsell.plus.core.adnetwork.BaseAd;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeVideoShowParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.sdk.Tapsell;

/**
 * Tapsell's native video zones: the loaded video ad's title goes into the video holder's
 * container.
 */
public class TapsellNativeVideo extends BaseAd {

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        super.requestAd(requestParams, adListener);
        String zoneId = requestParams.getAdNetworkZoneId();
        Tapsell.requestNativeVideoAd(requestParams.getActivity(), zoneId, new TapsellLoadCallback<>(this, zoneId, TapsellAdHolder::new));
    }

    @Override
    public void showAd(AdNetworkShowParams showingParams) {
        super.showAd(showingParams);
        // The casts here and below require native video show params and a TapsellAdHolder
        // response. Other types throw ClassCastException rather than reaching notifyShowError.
        AdNetworkNativeVideoShowParams params = (AdNetworkNativeVideoShowParams) showingParams;
        if (params.getAdHolder() != null) {
            TextView title = new TextView(params.getActivity());
            title.setText(((TapsellAdHolder) params.getAdResponse()).getNativeVideoAd().title);
            params.getAdHolder().getContainer().addView(title);
        }
        notifyOpened(new AdNetworkEvent(params.getAdNetworkZoneId()));
    }
}
