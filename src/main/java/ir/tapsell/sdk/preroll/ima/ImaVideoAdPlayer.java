/*
 * Connects the IMA SDK to an AdTagLoader by serving as IMA's ads-loaded listener, event and error
 * listener, content progress provider and video ad player. All of its state lives on the shared
 * tagLoader, which these callbacks read and update. A loaded manager installs an AdPlaybackState.
 * Later load, play, pause, stop and event callbacks are forwarded to the loader. Errors end either
 * in an empty ad schedule or in a pending ad load error that the loader is asked to report.
 */
package ir.tapsell.sdk.preroll.ima;

import android.os.SystemClock;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import ir.tapsell.sdk.logger.ErrorLogger;

import java.io.IOException;

final class ImaVideoAdPlayer implements
        AdsLoader.AdsLoadedListener,
        ContentProgressProvider,
        AdEvent.AdEventListener,
        AdErrorEvent.AdErrorListener,
        VideoAdPlayer {


    /**
     * The loader owns the player, ad and error state this adapter reads and writes; it is held by
     * reference, so every change made here is seen by the loader.
     */
    final AdTagLoader tagLoader;

    ImaVideoAdPlayer(AdTagLoader tagLoader) {
        this.tagLoader = tagLoader;
    }

    @Override
    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
        // IMA's callback is stored on the loader, not here; removeCallback takes it out of the
        // same adCallbacks collection.
        tagLoader.adCallbacks.add(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // Without a player there is no live position, so the last progress saved on the loader is
        // returned, or VIDEO_TIME_NOT_READY if none was saved.
        if (tagLoader.player == null) {
            return tagLoader.lastAdProgress != null ? tagLoader.lastAdProgress : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        return new VideoProgressUpdate(
                tagLoader.player.getCurrentPosition(),
                tagLoader.player.getDuration());
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        // The loader's content progress is returned unchanged. IMA polls this method, and that
        // polling also drives the preload timer, which starts only when content has a pending
        // position, the player is buffering and the loader is waiting for an ad to preload.
        VideoProgressUpdate videoProgressUpdate = tagLoader.getContentVideoProgressUpdate();
        if (tagLoader.configuration.debugModeEnabled) {
            Log.d("AdTagLoader", "Content progress: " + AdsUtil.getStringForVideoProgressUpdate(videoProgressUpdate));
        }

        // Give up on the ad after waiting 4 seconds for it to preload.
        if (tagLoader.waitingForPreloadElapsedRealtimeMs != C.TIME_UNSET) {
            // A wait stamped at 10000 ms of elapsed realtime times out at 14000 ms or later. The
            // stamp is cleared first so the timeout fires once, then the ad group is failed and
            // the pending error is reported.
            if (SystemClock.elapsedRealtime() - tagLoader.waitingForPreloadElapsedRealtimeMs >= 4000) {
                tagLoader.waitingForPreloadElapsedRealtimeMs = C.TIME_UNSET;
                tagLoader.handleAdGroupLoadError(new IOException("Ad preloading timed out"));
                tagLoader.maybeNotifyPendingAdLoadError();
            }
        } else if (tagLoader.pendingContentPositionMs != C.TIME_UNSET
                && tagLoader.player != null
                && tagLoader.player.getPlaybackState() == Player.STATE_BUFFERING
                && tagLoader.isWaitingForAdToPreload()) {
            // Start timing the wait for the ad to preload.
            tagLoader.waitingForPreloadElapsedRealtimeMs = SystemClock.elapsedRealtime();
        }
        return videoProgressUpdate;
    }

    @Override
    public int getVolume() {
        return tagLoader.getPlayerVolume();
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        // Load, pause, play and stop forward to the loader inside a try block, so a
        // RuntimeException is reported under the callback's name instead of propagating into IMA.
        try {
            tagLoader.loadAdInternal(adMediaInfo, adPodInfo);
        } catch (RuntimeException e) {
            tagLoader.maybeNotifyInternalError("loadAd", e);
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        AdError error = adErrorEvent.getError();
        if (tagLoader.configuration.debugModeEnabled) {
            Log.d("AdTagLoader", "onAdError", error);
        }

        // With no ads manager, the pending request is dropped and an AdPlaybackState with an empty
        // group-time array is published.
        if (tagLoader.adsManager == null) {
            // No ads were loaded, so allow playback to start without any ads.
            tagLoader.pendingAdRequestContext = null;
            tagLoader.adPlaybackState = new AdPlaybackState(tagLoader.adsId, new long[0]);
            tagLoader.updateAdPlaybackState();
        } else if (AdsUtil.isAdGroupLoadError(error)) {
            try {
                tagLoader.handleAdGroupLoadError(error);
            } catch (RuntimeException e) {
                tagLoader.maybeNotifyInternalError("onAdError", e);
            }
        }
        // Only the first pending error is kept. The loader is asked to report it in either case.
        if (tagLoader.pendingAdLoadError == null) {
            tagLoader.pendingAdLoadError = AdsMediaSource.AdLoadException.createForAllAds(error);
        }
        tagLoader.maybeNotifyPendingAdLoadError();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        AdEvent.AdEventType adEventType = adEvent.getType();
        if (tagLoader.configuration.debugModeEnabled && adEventType != AdEvent.AdEventType.AD_PROGRESS) {
            Log.d("AdTagLoader", "onAdEvent: " + adEventType);
        }
        try {
            tagLoader.handleAdEvent(adEvent);
        } catch (RuntimeException e) {
            tagLoader.maybeNotifyInternalError("onAdEvent", e);
        }
    }

    // AdsLoader.AdsLoadedListener implementation.


    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
        // A manager whose request context does not match the pending one is destroyed and ignored.
        // Because the pending context is cleared on success, a repeat delivery for the same
        // request is also discarded.
        if (!Util.areEqual(tagLoader.pendingAdRequestContext, adsManagerLoadedEvent.getUserRequestContext())) {
            adsManager.destroy();
            return;
        }

        tagLoader.pendingAdRequestContext = null;
        ErrorLogger.log(false, "AdTagLoader", "Ads loaded successfully.");

        tagLoader.adsManager = adsManager;
        // This adapter and the application's optional listeners are all registered on the manager,
        // so each receives its errors and events.
        adsManager.addAdErrorListener(this);
        if (tagLoader.configuration.applicationAdErrorListener != null) {
            adsManager.addAdErrorListener(tagLoader.configuration.applicationAdErrorListener);
        }
        adsManager.addAdEventListener(this);
        if (tagLoader.configuration.applicationAdEventListener != null) {
            adsManager.addAdEventListener(tagLoader.configuration.applicationAdEventListener);
        }

        try {
            // The ad schedule is built from the manager's cue points and published; if this
            // throws, the manager stays stored and listening.
            tagLoader.adPlaybackState =
                    new AdPlaybackState(tagLoader.adsId, AdsUtil.getAdGroupTimesUsForCuePoints(adsManager.getAdCuePoints()));
            tagLoader.updateAdPlaybackState();
        } catch (RuntimeException e) {
            tagLoader.maybeNotifyInternalError("onAdsManagerLoaded", e);
        }
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        try {
            tagLoader.pauseAdInternal(adMediaInfo);
        } catch (RuntimeException e) {
            tagLoader.maybeNotifyInternalError("pauseAd", e);
        }
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        try {
            tagLoader.playAdInternal(adMediaInfo);
        } catch (RuntimeException e) {
            tagLoader.maybeNotifyInternalError("playAd", e);
        }
    }

    @Override
    public void release() {}

    @Override
    public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
        tagLoader.adCallbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        try {
            tagLoader.stopAdInternal(adMediaInfo);
        } catch (RuntimeException e) {
            tagLoader.maybeNotifyInternalError("stopAd", e);
        }
    }
}
