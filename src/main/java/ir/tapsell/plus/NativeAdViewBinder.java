/*
 * inflate loads the template, attaches it to parent when one is given, and caches the template's
 * views by the ids in NativeViewIds. The bind methods then fill those cached views, so inflate
 * must run before getRootView or either bind method, which otherwise meet a null root. Both
 * binders set texts and make the root visible. Only the Tapsell binder also wires clicks.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

/**
 * Inflates a native ad template (the tapsell_nativead_template layout when none is given) and
 * binds a Tapsell or AdMob native ad into its tapsell_nativead_* views.
 */
public class NativeAdViewBinder implements NoProguard {
    private final NativeAdViewHolder views = new NativeAdViewHolder();
    private View clickableView;

    /**
     * The context is the one the template is inflated in, through the inflater given to inflate.
     */
    NativeAdViewBinder(Context context) {
    }

    NativeAdViewBinder inflate(LayoutInflater inflater, ViewGroup parent, int template, NativeManager.NativeViewIds ids) {
        // A template id of 0 selects the default layout. Inflating with attachToRoot false and
        // then calling addView keeps root as the inflated template itself, not the parent.
        View root = inflater.inflate(template != 0 ? template : R.layout.tapsell_nativead_template, parent, false);
        if (parent != null) {
            parent.addView(root);
        }
        views.rootView = root;
        // findViewById returns null for an id that the template lacks. setText skips anything that
        // is not a TextView, including null, so a missing slot is left empty.
        views.titleView = root.findViewById(ids.titleViewId);
        views.descriptionView = root.findViewById(ids.descriptionViewId);
        views.imageView = root.findViewById(ids.bannerViewId);
        views.mediaView = root.findViewById(ids.mediaViewId);
        views.iconView = root.findViewById(ids.logoViewId);
        views.ctaButton = root.findViewById(ids.ctaViewId);
        views.advertiserView = root.findViewById(ids.sponsoredViewId);
        clickableView = root.findViewById(ids.clickableViewId);
        return this;
    }

    public View getRootView() {
        return views.rootView;
    }

    void bindTapsellBanner(Activity activity, TapsellNativeBanner banner, AdHolder adHolder, String responseId) {
        setText(views.titleView, banner.title);
        setText(views.descriptionView, banner.description);
        setText(views.ctaButton, banner.callToActionText);
        // Clicks go to the dedicated clickable view when the template has one, or else to the
        // call-to-action view. With neither, the banner gets no click handling.
        View clickable = clickableView != null ? clickableView : views.ctaButton;
        if (clickable != null) {
            clickable.setOnClickListener(view -> banner.onClicked(activity));
        }
        views.rootView.setVisibility(View.VISIBLE);
    }

    void bindAdMobAd(NativeAd nativeAd) {
        setText(views.titleView, nativeAd.getHeadline());
        setText(views.descriptionView, nativeAd.getBody());
        setText(views.ctaButton, nativeAd.getCallToAction());
        setText(views.advertiserView, nativeAd.getAdvertiser());
        views.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Buttons are TextViews, so a Button used as the call-to-action also receives its text.
     */
    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
