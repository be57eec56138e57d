/*
 * Subclasses supply the assets and the click and impression actions. The base class only stores a
 * list of further ads from the same response.
 */
package com.adivery.sdk;

import android.graphics.drawable.Drawable;
import java.util.List;

/**
 * A native ad of the ADIVERY network, bound by NativeAdLayout. Its assets come from the ad
 * response; performClick opens the landing and recordImpression reports the impression.
 */
public abstract class AdiveryNativeAd extends NativeAdBase {
    /**
     * Null until setChildren runs. The getter returns this same list, not a copy, so changes to it
     * are shared.
     */
    private List<AdiveryNativeAd> children;

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract String getDescription();

    public abstract String getAdvertiser();

    public abstract Drawable getIcon();

    public abstract Drawable getImage();

    public abstract void performClick();

    public abstract void recordImpression();

    /** The extra ads of the same response (the response's extra_configs). */
    public List<AdiveryNativeAd> getChildren() {
        return children;
    }

    public void setChildren(List<AdiveryNativeAd> children) {
        this.children = children;
    }
}
