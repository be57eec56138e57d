/*
 * Carries one of two objects for a native ad: a native view binder or a Tapsell native banner view
 * manager. Each constructor sets only one of them and leaves the other null.
 */
package ir.tapsell.plus;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;

public class AdHolder implements NoProguard {
    public AdHolder(TapsellNativeBannerViewManager tapsellNativeBannerViewManager) {
        this.tapsellNativeBannerViewManager = tapsellNativeBannerViewManager;
    }

    /**
     * NativeManager's static methods read this field directly, so a holder passed to them must
     * come from the binder constructor.
     */
    public NativeAdViewBinder nativeManager;
    private TapsellNativeBannerViewManager tapsellNativeBannerViewManager;

    public TapsellNativeBannerViewManager getTapsellNativeBannerViewManager() {
        return tapsellNativeBannerViewManager;
    }

    public void setTapsellNativeBannerViewManager(TapsellNativeBannerViewManager tapsellNativeBannerViewManager) {
        this.tapsellNativeBannerViewManager = tapsellNativeBannerViewManager;
    }

    public AdHolder(NativeAdViewBinder nativeManager) {
        this.nativeManager = nativeManager;
    }
}
