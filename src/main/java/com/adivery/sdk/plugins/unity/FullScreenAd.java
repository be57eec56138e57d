/*
 * Connects Adivery's interstitial and rewarded ad events to a FullScreenAdCallback. It builds
 * AdiveryListener objects that forward each event one-to-one with the same arguments. There are
 * two kinds of listener. One global listener is kept in the listener field and managed with
 * setListener and removeListener. Per-placement listeners are registered with Adivery, not kept by
 * this class, and are later removed by placement name. Every method here does its work in a
 * Runnable given to SdkUtils.runOnMainThread, so inside this class the listener field is only read
 * and written within those Runnables.
 */
package com.adivery.sdk.plugins.unity;

import androidx.annotation.NonNull;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.SdkUtils;
import com.adivery.sdk.AdiveryListener;
import com.adivery.sdk.Logger;

public class FullScreenAd{

    /**
     * Global listener built by setListener and registered through Adivery.addListener. It stays
     * null until the first setListener Runnable runs. It is public and shared by the main-thread
     * Runnables below.
     */
    public AdiveryListener listener;

    /**
     * Registers a forwarding listener for one placement. The placement string and the callback are
     * captured by both the Runnable and the listener it builds.
     */
    public void addPlacementListener(final String placement, final FullScreenAdCallback callback) {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // This object is not stored anywhere in the class. Calling
                // Adivery.removePlacementListener with the same placement is the only way this
                // code detaches it.
                AdiveryListener placementListener =  new AdiveryListener() {
                    @Override
                    public void log(@NonNull String tag, @NonNull String log) {
                        // SDK log output reaches the Unity side through onError, with tag and
                        // message passed on unchanged.
                        callback.onError(tag, log);
                    }

                    @Override
                    public void onInterstitialAdClicked(@NonNull String placementId) {
                        callback.onInterstitialAdClicked(placementId);
                    }

                    @Override
                    public void onInterstitialAdClosed(@NonNull String placementId) {
                        callback.onInterstitialAdClosed(placementId);
                    }

                    @Override
                    public void onInterstitialAdLoaded(@NonNull String placementId) {
                        callback.onInterstitialAdLoaded(placementId);
                    }

                    @Override
                    public void onInterstitialAdShown(@NonNull String placementId) {
                        callback.onInterstitialAdShown(placementId);
                    }

                    @Override
                    public void onRewardedAdClicked(@NonNull String placementId) {
                        callback.onRewardedAdClicked(placementId);
                    }

                    @Override
                    public void onRewardedAdClosed(@NonNull String placementId, boolean isRewarded) {
                        // The rewarded close is the only event also written to the SDK debug log.
                        // The isRewarded flag goes to the callback unchanged.
                        Logger.INSTANCE.debug("rewarded called isRewarded: " + isRewarded, null);
                        callback.onRewardedAdClosed(placementId, isRewarded);
                    }

                    @Override
                    public void onRewardedAdLoaded(@NonNull String placementId) {
                        callback.onRewardedAdLoaded(placementId);
                    }

                    @Override
                    public void onRewardedAdShown(@NonNull String placementId) {
                        callback.onRewardedAdShown(placementId);
                    }
                };

                Adivery.addPlacementListener(placement, placementListener);
            }
        });
    }

    /**
     * Detaches whatever object is in listener at the moment the Runnable runs, not when
     * removeListener is called. The field is not cleared afterwards, so it still holds the
     * detached object.
     */
    public void removeListener() {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With no listener set, nothing is passed to Adivery.removeListener.
                if (listener != null) {
                    Adivery.removeListener(listener);
                }
            }
        });
    }

    /**
     * Detaches by placement name rather than by object, which matches how addPlacementListener
     * registers its listeners.
     */
    public void removePlacementListener(final String placement) {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Adivery.removePlacementListener(placement);
            }
        });
    }

    /**
     * Builds the same event forwarding as addPlacementListener, but registers it through
     * Adivery.addListener instead of per placement and keeps it in listener. Any listener set
     * earlier is first passed to removeListener.
     */
    public void setListener(final FullScreenAdCallback callback) {
        SdkUtils.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    removeListener();
                }
                listener = new AdiveryListener() {

                    @Override
                    public void log(@NonNull String tag, @NonNull String log) {
                        callback.onError(tag, log);
                    }

                    @Override
                    public void onInterstitialAdClicked(@NonNull String placementId) {
                        callback.onInterstitialAdClicked(placementId);
                    }

                    @Override
                    public void onInterstitialAdClosed(@NonNull String placementId) {
                        callback.onInterstitialAdClosed(placementId);
                    }

                    @Override
                    public void onInterstitialAdLoaded(@NonNull String placementId) {
                        callback.onInterstitialAdLoaded(placementId);
                    }

                    @Override
                    public void onInterstitialAdShown(@NonNull String placementId) {
                        callback.onInterstitialAdShown(placementId);
                    }

                    @Override
                    public void onRewardedAdClicked(@NonNull String placementId) {
                        callback.onRewardedAdClicked(placementId);
                    }

                    @Override
                    public void onRewardedAdClosed(@NonNull String placementId, boolean isRewarded) {
                        Logger.INSTANCE.debug("rewarded called isRewarded: " + isRewarded, null);
                        callback.onRewardedAdClosed(placementId, isRewarded);
                    }

                    @Override
                    public void onRewardedAdLoaded(@NonNull String placementId) {
                        callback.onRewardedAdLoaded(placementId);
                    }

                    @Override
                    public void onRewardedAdShown(@NonNull String placementId) {
                        callback.onRewardedAdShown(placementId);
                    }
                };

                // The same object stays in the field so removeListener can later pass it to
                // Adivery.removeListener.
                Adivery.addListener(listener);
            }
        });
    }
}
