/*
 * Receives ad calls from Unity and forwards each to TapsellPlusManager with
 * UnityPlayer.currentActivity and SdkPlatform.Unity, but only while ActivityChecker reports the
 * activity alive. Otherwise, requests report "Activity is Dead!" to their AdRequestCallback, show
 * calls report a TapsellPlusErrorModel to their AdShowListener, and the remaining calls do
 * nothing. Work that touches views runs on the main thread through ThreadUtils. Standard banners
 * share one FrameLayout tagged TAG_BANNER_VIEW on the activity's content view. showBannerAdAt
 * creates or reuses it, hide and show change its visibility, and destroyStandardBannerAd hands it
 * to the manager.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.request.AdRequestParameters;

import nativead.NativeAdExtras;
import unity.ActivityChecker;
import unity.AdTypeMapper;

class UnityTapsellBridge {

    /**
     * Tag used to find the single banner container among the activity's content views; every
     * lookup here relies on it.
     */
    private static final String TAG_BANNER_VIEW = "STANDARD_BANNER_VIEW_TAG";
    /**
     * Position codes 1 and 2 pick top or bottom, and align codes 3 and 4 pick left or right; any
     * other value centers on that axis.
     */
    private static final int PLASMA_POSITION_TOP = 1;
    private static final int PLASMA_POSITION_BOTTOM = 2;
    private static final int PLASMA_GRAVITY_LEFT = 3;
    private static final int PLASMA_GRAVITY_RIGHT = 4;

    /**
     * Created lazily by getInstance without synchronization.
     */
    private static UnityTapsellBridge instance;
    /**
     * The int banner type is turned into an ad type by AdTypeMapper.fromCode before the request.
     */
    void requestStandardBannerAd(String zoneId, int bannerType, AdRequestCallback adRequestCallback) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).requestStandardBannerAd(UnityPlayer.currentActivity, zoneId, adRequestCallback, SdkPlatform.Unity, AdTypeMapper.fromCode(bannerType));
        else
            adRequestCallback.error("Activity is Dead!");
    }

    void requestInterstitialAd(String zoneId, AdRequestCallback adRequestCallback) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).requestInterstitialAd(UnityPlayer.currentActivity, zoneId, adRequestCallback, SdkPlatform.Unity);
        else
            adRequestCallback.error("Activity is Dead!");
    }

    /**
     * Aliveness is checked on the calling thread, but the destroy itself runs later on the main
     * thread.
     */
    void destroyNativeBannerAd(String responseId) {
        if (ActivityChecker.isActivityAlive())
            ThreadUtils.runOnMainThread(() -> destroyNativeBannerAdNow(responseId));
    }


    private static void destroyNativeBannerAdNow(String responseId) {
        TapsellPlusManager.getInstance(UnityPlayer.currentActivity).destroyNativeBannerAd(responseId);
    }

    /**
     * Only toggles visibility: the container and its banner stay attached, and nothing happens if
     * no banner was shown yet.
     */
    void hideBannerView() {
        if (ActivityChecker.isActivityAlive()) {
            ThreadUtils.runOnMainThread(UnityTapsellBridge::makeBannerHidden);
        }
    }

    void showBannerView() {
        if (ActivityChecker.isActivityAlive()) {
            ThreadUtils.runOnMainThread(UnityTapsellBridge::makeBannerVisible);
        }
    }

    void destroyStandardBannerAd(String responseId) {
        if (ActivityChecker.isActivityAlive()) {
            ThreadUtils.runOnMainThread(() -> destroyStandardBannerAdNow(responseId));
        }
    }

    /**
     * Reports without a callback, so while the activity is not alive the report is silently
     * dropped.
     */
    void sendAdMobNativeAdWin(String adMobZoneId, String title) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).sendAdMobNativeAdWin(adMobZoneId, title);
    }

    void showInterstitialAd(String responseId, AdShowListener adShowListener) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).showInterstitialAd(UnityPlayer.currentActivity, responseId, adShowListener, SdkPlatform.Unity);
        else
            adShowListener.onError(new TapsellPlusErrorModel(responseId, "Unknown Zone Id", "Activity is Dead!"));
    }

    void requestNativeBannerAd(String zoneId, AdRequestCallback adRequestCallback) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).requestNativeBannerAd(UnityPlayer.currentActivity, zoneId, adRequestCallback, SdkPlatform.Unity);
        else
            adRequestCallback.error("Activity is Dead!");
    }

    void requestVideoAd(String zoneId, AdRequestCallback adRequestCallback) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).requestVideoAd(UnityPlayer.currentActivity, zoneId, adRequestCallback, SdkPlatform.Unity);
        else
            adRequestCallback.error("Activity is Dead!");
    }

    public static UnityTapsellBridge getInstance() {
        if (instance == null) {
            instance = new UnityTapsellBridge();
        }
        return instance;
    }

    /**
     * findViewWithTag returns null until showBannerAdAt has added the container, hence the null
     * check.
     */
    private static void makeBannerHidden() {
        View bannerView = UnityPlayer.currentActivity
                .findViewById(android.R.id.content)
                .findViewWithTag(TAG_BANNER_VIEW);
        if (bannerView != null)
            bannerView.setVisibility(View.GONE);
    }

    private static void makeBannerVisible() {
        View bannerView = UnityPlayer.currentActivity
                .findViewById(android.R.id.content)
                .findViewWithTag(TAG_BANNER_VIEW);
        if (bannerView != null)
            bannerView.setVisibility(View.VISIBLE);
    }


    void nativeBannerAdClicked(String responseId) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).nativeBannerAdClicked(UnityPlayer.currentActivity, responseId);
    }

    void sendAdMobNativeAdShowStart(String adMobZoneId, String title) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).sendAdMobNativeAdShowStart(adMobZoneId, title);
    }

    /**
     * Parses extraData from JSON into NativeAdExtras with Gson. It then packs both zone ids, the
     * callback, the NATIVE_BANNER type and the Unity platform into AdRequestParameters before
     * reporting.
     */
    void sendAdMobNativeAdFailedReport(String adMobZoneId, String zoneId, String extraData, AdRequestCallback callback) {
        if (ActivityChecker.isActivityAlive()) {
            NativeAdExtras extras = new Gson().fromJson(extraData, NativeAdExtras.class);
            AdRequestParameters adRequestParameters = new AdRequestParameters(adMobZoneId, callback, zoneId, AdTypeEnum.NATIVE_BANNER, SdkPlatform.Unity);
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).sendAdMobNativeAdFailedReport(adRequestParameters, UnityPlayer.currentActivity, extras);
        }
    }

    /**
     * The container is built on the main thread because views may only be added there; the
     * aliveness check runs on the caller's thread first.
     */
    void showBannerAdAt(String responseId, int position, int align, AdShowListener adShowListener) {
        if (ActivityChecker.isActivityAlive())
            ThreadUtils.runOnMainThread(() -> showBannerAdInLayout(responseId, position, align, adShowListener));
        else
            adShowListener.onError(new TapsellPlusErrorModel(responseId, "Unknown Zone Id", "Activity is Dead!"));
    }

    void sendAdMobNativeAdSuccessReport(String adMobZoneId, String title) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).sendAdMobNativeAdSuccessReport(adMobZoneId, title);
    }

    void showNativeBannerAd(String responseId, AdShowListener adShowListener) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).showNativeBannerAd(UnityPlayer.currentActivity, responseId, null, adShowListener, SdkPlatform.Unity);
        else
            adShowListener.onError(new TapsellPlusErrorModel(responseId, "Unknown Zone Id", "Activity is Dead!"));
    }

    void showVideoAd(String responseId, AdShowListener adShowListener) {
        if (ActivityChecker.isActivityAlive())
            TapsellPlusManager.getInstance(UnityPlayer.currentActivity).showVideoAd(UnityPlayer.currentActivity, responseId, adShowListener, SdkPlatform.Unity);
        else
            adShowListener.onError(new TapsellPlusErrorModel(responseId, "Unknown Zone Id", "Activity is Dead!"));
    }

    /**
     * Looks up the container created by showBannerAdAt. If none exists, null is passed on to
     * destroyStandardBannerAd.
     */
    private static void destroyStandardBannerAdNow(String responseId) {
        FrameLayout bannerView = UnityPlayer.currentActivity
                .findViewById(android.R.id.content)
                .findViewWithTag(TAG_BANNER_VIEW);
        TapsellPlusManager.getInstance(UnityPlayer.currentActivity).destroyStandardBannerAd(responseId, bannerView);
    }

    /**
     * The container is created or reused first, so its gravity is already set when the manager
     * places the banner in it.
     */
    private void showBannerAdInLayout(String responseId, int position, int align, AdShowListener adShowListener) {
        TapsellPlusManager.getInstance(UnityPlayer.currentActivity).showStandardBannerAd(UnityPlayer.currentActivity, responseId, createBannerLayout(position, align), adShowListener, SdkPlatform.Unity);
    }

    /**
     * Position and align only apply when the container is first created; a reused container keeps
     * its original gravity and is just emptied and made visible. Example: position 2 and align 4
     * give Gravity.BOTTOM | Gravity.RIGHT, the bottom-right corner. Position 1 and align 7 give
     * TOP | CENTER, the top middle.
     */
    private FrameLayout createBannerLayout(int position, int align) {
        final Activity activity = UnityPlayer.currentActivity;
        FrameLayout frameLayout = activity
                .findViewById(android.R.id.content)
                .findViewWithTag(TAG_BANNER_VIEW);

        if (frameLayout == null) {
            frameLayout = new FrameLayout(activity);
            frameLayout.setTag(TAG_BANNER_VIEW);
            int gravity;

            switch (position) {
                case PLASMA_POSITION_TOP:
                    gravity = Gravity.TOP;
                    break;
                case PLASMA_POSITION_BOTTOM:
                    gravity = Gravity.BOTTOM;
                    break;
                default:
                    gravity = Gravity.CENTER;
            }
            switch (align) {
                case PLASMA_GRAVITY_LEFT:
                    gravity |= Gravity.LEFT;
                    break;
                case PLASMA_GRAVITY_RIGHT:
                    gravity |= Gravity.RIGHT;
                    break;
                default:
                    // Gravity.CENTER also carries the vertical-center bit, but TOP and BOTTOM
                    // already contain that bit, so the vertical choice made above is kept.
                    gravity |= Gravity.CENTER; // For horizontal alignment
            }
            // The content view is a FrameLayout, so the gravity in these wrap-content layout
            // params positions the container over the existing content.
            activity.addContentView(frameLayout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    gravity
            ));
        } else {
            // Removes the previous banner and undoes any earlier hideBannerView, so the new banner
            // is visible.
            frameLayout.removeAllViews();
            frameLayout.setVisibility(View.VISIBLE);
        }

        return frameLayout;
    }

}
