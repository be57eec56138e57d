package ir.tapsell.plus.adNetworks.tapsell;

import android.widget.TextView;

import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.core.adnetwork.AdNetworkLoadListener;
import ir.tapsell.plus.core.adnetwork.BaseAd;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeVideoShowParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;

/**
 * Tapsell's native video zones: the loaded video ad's title goes into the video holder's
 * container.
 */
public class TapsellNativeVideo extends BaseAd {

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        super.requestAd(requestParams, adListener);
        String zoneId = requestParams.getAdNetworkZoneId();
        Tapsell.requestNativeVideoAd(requestParams.getActivity(), zoneId, new TapsellAdRequestListener<NativeVideoAdSuggestion>() {
            @Override
            public void onRequestFilled(NativeVideoAdSuggestion ad) {
                notifyAdLoaded(new TapsellAdHolder(zoneId, ad));
            }

            @Override
            public void onError(String message) {
                notifyLoadError(new AdNetworkError(zoneId, AdNetworkEnum.TAPSELL, message));
            }
        });
    }

    @Override
    public void showAd(AdNetworkShowParams showingParams) {
        super.showAd(showingParams);
        AdNetworkNativeVideoShowParams params = (AdNetworkNativeVideoShowParams) showingParams;
        if (params.getAdHolder() != null) {
            TextView title = new TextView(params.getActivity());
            title.setText(((TapsellAdHolder) params.getAdResponse()).getNativeVideoAd().title);
            params.getAdHolder().getContainer().addView(title);
        }
        notifyOpened(new AdNetworkEvent(params.getAdNetworkZoneId()));
    }
}
