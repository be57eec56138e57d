/*
 * Turns a standard banner zone's request into an AdMob AdView sized from the banner type's name
 * and loads it with the request given at construction. Creating and loading the view run on the
 * main thread. The AdMobStandardBannerListener made for each request is handed this ad, the params
 * and that view. Showing needs an AdMobAdResponse that holds a view and adds it to the show's
 * container. Destroying destroys that view.
 */
package ir.tapsell.plus.adNetworks.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ir.tapsell.plus.TapsellLogger;
import ir.tapsell.plus.ThreadUtils;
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

/**
 * Loads AdMob banners in the size the banner type names (BANNER_320x50 is 320 by 50) and puts the
 * loaded AdView into the show's container.
 */
public class AdMobStandardBanner extends BaseAd {
    /**
     * Every AdView created in requestAd loads with this same request, so all loads of this zone
     * share it.
     */
    private final AdRequest adRequest;

    public AdMobStandardBanner(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkLoadListener adListener) {
        super.requestAd(requestParams, adListener);
        StandardBannerAdRequestParams params = (StandardBannerAdRequestParams) requestParams;
        TapsellLogger.logDebugWithTag(false, "AdMobStandardBanner", "requestStandardBannerAd " + params.getBannerType());
        // Width and height come from the enum name: BANNER_320x50 loses its prefix to give
        // "320x50", which splits into {"320", "50"}. A name not in BANNER_<w>x<h> form throws,
        // either here or in the parse inside the lambda.
        String[] size = params.getBannerType().name().substring("BANNER_".length()).split("x");
        // View creation and loadAd run later on the main thread, so requestAd returns before any
        // load result arrives.
        ThreadUtils.runOnMainThread(() -> {
            AdView adView = new AdView(params.getActivity());
            adView.setAdSize(new AdSize(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
            adView.setAdUnitId(params.getAdNetworkZoneId());
            adView.setAdListener(new AdMobStandardBannerListener(this, params, adView));
            adView.loadAd(adRequest);
        });
    }

    @Override
    public void showAd(AdNetworkShowParams showingParams) {
        super.showAd(showingParams);
        // A response from another network, or one without a view, ends in a show error and nothing
        // is added.
        if (!(showingParams.getAdResponse() instanceof AdMobAdResponse) || ((AdMobAdResponse) showingParams.getAdResponse()).getAdView() == null) {
            notifyShowError(new AdNetworkError(showingParams.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, "The Ad Is Null to Show!"));
            return;
        }
        ((AdNetworkStandardShowParams) showingParams).getAdContainer().addView(((AdMobAdResponse) showingParams.getAdResponse()).getAdView());
        // Opened is reported right after the view is added; no AdMob callback is waited for.
        notifyOpened(new AdNetworkEvent(showingParams.getAdNetworkZoneId()));
    }

    @Override
    public void destroyAd(GeneralAdResponse adResponse) {
        // Clears the showing flag first. The response must be an AdMobAdResponse holding a view,
        // or the cast or destroy call throws.
        super.destroyAd(adResponse);
        ((AdMobAdResponse) adResponse).getAdView().destroy();
    }
}
