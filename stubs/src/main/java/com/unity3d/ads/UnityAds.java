/*
 * Stand-in for Unity Ads' UnityAds (an ad service, not rebuilt). initialize() succeeds on the main
 * thread with a game id and fails without one; load() answers on the main thread (fails before
 * initialization or with an empty placement id); show() reports the start. click() and
 * complete(completed) stand for the user on the ad's own screen.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import java.util.HashSet;
import java.util.Set;
import stubs.StandInAds;

public final class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY, INVALID_ARGUMENT }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();
    private static String showingPlacement;
    private static IUnityAdsShowListener showingListener;

    /**
     * Ignores its argument in this stub, unlike Unity Ads, where it turns the SDK's debug logging
     * on or off.
     */
    public static void setDebugMode(boolean debugMode) {}

    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        StandInAds.later(() -> {
            if (TextUtils.isEmpty(gameId)) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "game id is empty");
            } else {
                initialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        StandInAds.later(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
            } else if (TextUtils.isEmpty(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "placement id is empty");
            } else {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (activity == null) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.INVALID_ARGUMENT, "activity is null");
        } else if (!loaded.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "no ad loaded for " + placementId);
        } else {
            showingPlacement = placementId;
            showingListener = listener;
            listener.onUnityAdsShowStart(placementId);
        }
    }

    /** The user taps the ad on screen. */
    public static void click() {
        if (showingListener != null) showingListener.onUnityAdsShowClick(showingPlacement);
    }

    /** The ad on screen ends, watched to the end or skipped. */
    public static void complete(boolean completed) {
        IUnityAdsShowListener listener = showingListener;
        showingListener = null;
        if (listener != null) {
            listener.onUnityAdsShowComplete(showingPlacement,
                    completed ? UnityAdsShowCompletionState.COMPLETED : UnityAdsShowCompletionState.SKIPPED);
        }
    }
}
