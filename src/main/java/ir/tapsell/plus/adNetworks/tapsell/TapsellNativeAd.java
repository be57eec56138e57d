/*
 * Requests native banners from the Tapsell SDK and keeps each one in a TapsellAdHolder through
 * TapsellLoadCallback. On show, the banner is either bound into the app's ad holder through
 * NativeManager or has its text and image URLs copied into a TapsellPlusNativeAdModel that the
 * opened event carries. Clicks on ads the host draws itself go to the banner's onClicked with the
 * host's activity.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import android.app.Activity;

import ir.tapsell.plus.NativeManager;
import ir.tapsell.plus.adNetworks.general.nativeAdType.BaseNativeAd;
import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.core.adnetwork.AdNetworkLoadListener;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

/**
 * Tapsell's native banner zones. With an ad holder the banner is bound into its views; without
 * one (Unity) the opened event carries the banner's fields for the host to draw.
 */
public class TapsellNativeAd extends BaseNativeAd {

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        super.requestAd(requestParams, adListener);
        String zoneId = requestParams.getAdNetworkZoneId();
        Tapsell.requestNativeBannerAd(requestParams.getActivity(), zoneId, new TapsellLoadCallback<>(this, zoneId, TapsellAdHolder::new));
    }

    @Override
    public void showNativeAd(AdNetworkNativeShowParams showingParams) {
        // Must run first, because it stores the show callback that notifyShowError and
        // notifyOpened use below.
        super.showNativeAd(showingParams);
        String zoneId = showingParams.getAdNetworkZoneId();
        // A response from another network is rejected here, before the cast below could throw.
        if (!(showingParams.getAdResponse() instanceof TapsellAdHolder)) {
            notifyShowError(new AdNetworkError(zoneId, AdNetworkEnum.TAPSELL, "The Ad Response Is Not Instance of TAPSELL"));
            return;
        }
        TapsellNativeBanner banner = ((TapsellAdHolder) showingParams.getAdResponse()).getNativeBanner();
        if (showingParams.getAdHolder() != null) {
            NativeManager.showNativeBanner(showingParams.getActivity(), showingParams.getAdHolder(), banner.adId, banner);
            notifyOpened(new AdNetworkEvent(zoneId));
            return;
        }
        // With no ad holder, the banner's fields go into a fresh model. BaseAdNetwork's show
        // callback later stamps the response and zone ids onto this same model.
        TapsellPlusNativeAdModel model = new TapsellPlusNativeAdModel(null, null);
        model.title = banner.title;
        model.description = banner.description;
        model.callToActionText = banner.callToActionText;
        model.iconUrl = banner.iconUrl;
        model.portraitImageUrl = banner.portraitImageUrl;
        model.landscapeImageUrl = banner.landscapeImageUrl;
        notifyOpened(new AdNetworkEvent(zoneId, model));
    }

    /**
     * The response must be the TapsellAdHolder this zone loaded; any other type fails the cast.
     */
    @Override
    public void nativeAdClicked(Activity activity, GeneralAdResponse adResponse) {
        ((TapsellAdHolder) adResponse).getNativeBanner().onClicked(activity);
    }
}
