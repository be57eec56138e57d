/*
 * Stand-in for IronSource's IronSource (an ad service, not rebuilt). init() with an app key
 * initializes (and tells its listener on the main thread); loads answer on the main thread and
 * fail before init; shows report the opening. click(), reward() and close() stand for the user on
 * the ad's own screen.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;
import stubs.StandInAds;

public final class IronSource {
    private static boolean initialized;
    private static LogListener logListener;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoManualListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedReady;
    /** Which ad is on screen: "interstitial", "rewarded" or null. */
    private static String showing;

    public static void init(Activity activity, String appKey) {
        init(activity, appKey, null);
    }

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        if (TextUtils.isEmpty(appKey)) {
            log("init: app key is empty");
            return;
        }
        initialized = true;
        if (listener != null) StandInAds.later(listener::onInitializationComplete);
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    private static void log(String message) {
        // Every message goes out with the API tag and level 3, where the library's log gives each
        // message its own tag and level.
        if (logListener != null) logListener.onLog(IronSourceLogger.IronSourceTag.API, message, 3);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        StandInAds.later(() -> {
            if (!initialized) {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("IronSource is not initialized"));
                return;
            }
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError("no interstitial loaded"));
            return;
        }
        interstitialReady = false;
        showing = "interstitial";
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
    }

    public static void setManualLoadRewardedVideo(RewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void removeRewardedVideoListener() {
        rewardedListener = null;
    }

    public static void loadRewardedVideo() {
        RewardedVideoManualListener listener = rewardedListener;
        StandInAds.later(() -> {
            if (!initialized) {
                listener.onRewardedVideoAdLoadFailed(new IronSourceError("IronSource is not initialized"));
                return;
            }
            rewardedReady = true;
            listener.onRewardedVideoAvailabilityChanged(true);
            listener.onRewardedVideoAdReady();
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedReady;
    }

    public static void showRewardedVideo() {
        if (!rewardedReady) {
            rewardedListener.onRewardedVideoAdShowFailed(new IronSourceError("no rewarded video loaded"));
            return;
        }
        rewardedReady = false;
        showing = "rewarded";
        rewardedListener.onRewardedVideoAdOpened();
        rewardedListener.onRewardedVideoAdStarted();
    }

    /** The user taps the ad on screen. */
    public static void click() {
        if ("interstitial".equals(showing)) interstitialListener.onInterstitialAdClicked();
        else if ("rewarded".equals(showing)) rewardedListener.onRewardedVideoAdClicked(new Placement());
    }

    /** The rewarded video on screen plays to the end and grants its reward. */
    public static void reward() {
        if ("rewarded".equals(showing)) {
            rewardedListener.onRewardedVideoAdEnded();
            rewardedListener.onRewardedVideoAdRewarded(new Placement());
        }
    }

    /** The user closes the ad on screen. */
    public static void close() {
        String shown = showing;
        showing = null;
        if ("interstitial".equals(shown)) interstitialListener.onInterstitialAdClosed();
        else if ("rewarded".equals(shown)) rewardedListener.onRewardedVideoAdClosed();
    }
}
