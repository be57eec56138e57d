/*
 * Requests standard banners from the Tapsell SDK using the banner type's text form and keeps the
 * result in a TapsellAdHolder. On show, it adds the holder's banner view to the app's container
 * and then reports opened. Destroying a response destroys that banner view.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.core.adnetwork.AdNetworkEvent;
import ir.tapsell.plus.core.adnetwork.AdNetworkLoadListener;
import ir.tapsell.plus.core.adnetwork.BaseAd;
import ir.tapsell.plus.core.adnetwork.GeneralAdResponse;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;
import ir.tapsell.sdk.Tapsell;

/**
 * Tapsell's standard banner zones: the loaded banner view is put into the show's container.
 */
public class TapsellStandardBanner extends BaseAd {

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        super.requestAd(requestParams, adListener);
        String zoneId = requestParams.getAdNetworkZoneId();
        // String.valueOf gives the enum's toString, or the text "null" when no banner type was
        // set.
        String bannerType = String.valueOf(((StandardBannerAdRequestParams) requestParams).getBannerType());
        Tapsell.requestStandardBannerAd(requestParams.getActivity(), zoneId, bannerType, new TapsellLoadCallback<>(this, zoneId, TapsellAdHolder::new));
    }

    @Override
    public void showAd(AdNetworkShowParams showingParams) {
        super.showAd(showingParams);
        String zoneId = showingParams.getAdNetworkZoneId();
        if (!(showingParams.getAdResponse() instanceof TapsellAdHolder)) {
            notifyShowError(new AdNetworkError(zoneId, AdNetworkEnum.TAPSELL, "The Ad Response Is Not Instance of TAPSELL"));
            return;
        }
        ((AdNetworkStandardShowParams) showingParams).getAdContainer().addView(((TapsellAdHolder) showingParams.getAdResponse()).getBannerView());
        notifyOpened(new AdNetworkEvent(zoneId));
    }

    @Override
    public void destroyAd(GeneralAdResponse adResponse) {
        // Clears the showing flag first; the response must be a TapsellAdHolder.
        super.destroyAd(adResponse);
        ((TapsellAdHolder) adResponse).getBannerView().destroy();
    }
}
