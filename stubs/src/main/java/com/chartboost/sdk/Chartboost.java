/*
 * Stand-in for Chartboost's Chartboost (an ad service, not rebuilt). startWithAppId starts a
 * session when the app id and signature are given; cacheRewardedVideo answers on the main thread
 * (fails without a session), showRewardedVideo reports the display. click(), complete() and
 * close() stand for the user on the video's own screen. addDataUseConsent prints the consent it is
 * given.
 */
package com.chartboost.sdk;

import android.content.Context;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import java.util.HashSet;
import java.util.Set;
import stubs.StandInAds;

public final class Chartboost {
    /**
     * Only YES_BEHAVIORAL here; Chartboost's enum also has UNKNOWN and NO_BEHAVIORAL.
     */
    public enum CBPIDataUseConsent { YES_BEHAVIORAL }

    private static boolean started;
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();
    private static String showing;

    public static void addDataUseConsent(Context context, com.chartboost.sdk.Privacy.model.GDPR consent) {
        StandInAds.print("Chartboost.addDataUseConsent(" + consent.getConsent() + ")");
    }

    /**
     * Ignores the consent here, whereas Chartboost's method records it.
     */
    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {}

    public static void startWithAppId(Context context, String appId, String appSignature) {
        // No network check: any non-empty id and signature start a session at once, while
        // Chartboost's starts its session asynchronously after contacting its server.
        started = !appId.isEmpty() && !appSignature.isEmpty();
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {}

    public static void setAutoCacheAds(boolean autoCache) {}

    public static void setLoggingLevel(CBLogging.Level level) {}

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheRewardedVideo(String location) {
        StandInAds.later(() -> {
            if (!started) {
                if (delegate != null) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            cached.add(location);
            if (delegate != null) delegate.didCacheRewardedVideo(location);
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (!cached.remove(location)) {
            if (delegate != null) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        showing = location;
        if (delegate != null) delegate.didDisplayRewardedVideo(location);
    }

    /** The user taps the video on screen. */
    public static void click() {
        if (delegate != null && showing != null) delegate.didClickRewardedVideo(showing);
    }

    /** The video on screen plays to the end. */
    public static void complete() {
        if (delegate != null && showing != null) delegate.didCompleteRewardedVideo(showing, 0);
    }

    /** The user closes the video on screen. */
    public static void close() {
        String location = showing;
        showing = null;
        if (delegate != null && location != null) {
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        }
    }
}
