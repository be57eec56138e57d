/*
 * Binds native ads into an inflated template view. The Builder collects a layout resource and a
 * parent view. inflateTemplate then creates a NativeAdViewBinder and inflates the layout through
 * it, passing a NativeViewIds bundle of fixed library view ids. The static show and bind methods
 * send Tapsell banners and AdMob native ads to the binder stored in the given AdHolder.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

public abstract class NativeManager {

    public static void showNativeBanner(Activity activity, AdHolder adHolder, String responseId,
                                        TapsellNativeBanner tapsellNativeBanner) {
        adHolder.nativeManager.bindTapsellBanner(activity, tapsellNativeBanner, adHolder, responseId);
    }

    public static void bindAdMobNativeAd(AdHolder adHolder, NativeAd admobNativeAd) {
        adHolder.nativeManager.bindAdMobAd(admobNativeAd);
    }

    public static class Builder implements NoProguard {

        /**
         * Stays 0 if setContentViewTemplate is not called before inflateTemplate.
         */
        private int contentViewTemplate;
        private ViewGroup parentView;
        /**
         * Fixed values from the library's R class with no setters; makeIds copies them into each
         * new NativeViewIds.
         */
        private final int titleId = R.id.tapsell_nativead_title;
        private final int descriptionId = R.id.tapsell_nativead_description;
        private final int bannerId = R.id.tapsell_nativead_banner;
        private final int mediaId = R.id.tapsell_nativead_banner_admob;
        private final int logoId = R.id.tapsell_nativead_logo;
        private final int ctaButtonId = R.id.tapsell_nativead_cta;
        private final int sponsoredId = R.id.tapsell_nativead_sponsored;
        private final int rateBarId = R.id.tapsell_nativead_rating;
        private final int clickableId = R.id.tapsell_nativead_cta_view;

        private NativeViewIds makeIds() {
            NativeViewIds ids = new NativeViewIds();
            ids.logoViewId = this.logoId;
            ids.bannerViewId = this.bannerId;
            ids.mediaViewId = this.mediaId;
            ids.titleViewId = this.titleId;
            ids.descriptionViewId = this.descriptionId;
            ids.ctaViewId = this.ctaButtonId;
            ids.sponsoredViewId = this.sponsoredId;
            ids.rateBarViewId = this.rateBarId;
            ids.clickableViewId = this.clickableId;
            return ids;
        }

        /**
         * Call after both setters; parentView is null if setParentView was never called. The
         * method returns the result of inflate, not the instance it created.
         */
        public NativeAdViewBinder inflateTemplate(Context context) {
            NativeAdViewBinder nativeManager = new NativeAdViewBinder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            return nativeManager.inflate(inflater, parentView, contentViewTemplate, makeIds());
        }

        public Builder setContentViewTemplate(int contentViewTemplate) {
            this.contentViewTemplate = contentViewTemplate;
            return this;
        }

        public Builder setParentView(ViewGroup parent) {
            this.parentView = parent;
            return this;
        }
    }

    /**
     * Plain holder for one inflation's view ids, filled field by field in makeIds.
     */
    static class NativeViewIds {
        int titleViewId;
        int descriptionViewId;
        int bannerViewId;
        int mediaViewId;
        int logoViewId;
        int ctaViewId;
        int rateBarViewId;
        int sponsoredViewId;
        int clickableViewId;
    }
}
