/*
 * Reacts to player lifecycle events for the inline video ad by updating the controller's overlay
 * and the shared ad model. A prepare event toggles between pause and play, and a ready event
 * records the duration and shows the playing state. Pause, stop and buffering events switch the
 * overlay. Completion, when playback really reached the end, shows replay, marks the ad as shown
 * once, fires completion tracking and tells the optional listener.
 */
package ir.tapsell.sdk.nativeads;

import ir.tapsell.sdk.models.responseModels.subModels.VastTrackingData;
import ir.tapsell.sdk.nativeads.views.videoplayer.PlaybackCallback;
import ir.tapsell.sdk.nativeads.views.videoplayer.TapsellNativeVideoPlayer;

class VideoPlaybackCallback implements PlaybackCallback {
    final VideoAdController controller;
    /**
     * May be null; then completion is still tracked, but no listener is told.
     */
    final TapsellNativeVideoAdCompletionListener listener;

    VideoPlaybackCallback(VideoAdController videoAdController, TapsellNativeVideoAdCompletionListener tapsellVideoAdListener) {
        this.controller = videoAdController;
        this.listener = tapsellVideoAdListener;
    }

    @Override
    public void onReady(TapsellNativeVideoPlayer tapsellNativeVideoPlayer) {
        // The duration is stored and the controls revealed only once the player reports an
        // underlying player.
        if (tapsellNativeVideoPlayer.hasPlayer()) {
            this.controller.adModel.setVideoDuration(tapsellNativeVideoPlayer.getDuration());
            this.controller.applyState(PlayerState.PLAYING);
        }
    }

    @Override
    public void onBufferingProgress(TapsellNativeVideoPlayer tapsellNativeVideoPlayer, int percent) {
    }

    @Override
    public void onPrepared(TapsellNativeVideoPlayer tapsellNativeVideoPlayer) {
        if (tapsellNativeVideoPlayer.isPrepared()) {
            // A prepare while playing acts as a pause instead of a restart.
            if (this.controller.isPlaying()) {
                this.controller.pause();
                return;
            }
            // Replay trackers fire on every prepare that starts playback once the ad has been shown
            // to its end (shownOnce), not on the first play.
            this.controller.play();
            if (this.controller.adModel != null && this.controller.adModel.isShownOnce() && this.controller.adModel.getAdSuggestion() != null && this.controller.adModel.getAdSuggestion().getCreative() != null && this.controller.adModel.getAdSuggestion().getCreative().getVastTrackingData() != null) {
                VastTrackingData vastTrackingData = this.controller.adModel.getAdSuggestion().getCreative().getVastTrackingData();
                // Replay trackers have no reported flag, so they are sent on every such replay.
                if (vastTrackingData.getReplayTrackerUrls() != null && vastTrackingData.getReplayTrackerUrls().size() > 0) {
                    this.controller.fireReplayTrackers(vastTrackingData.getReplayTrackerUrls());
                }
            }
        }
    }

    @Override
    public void onErrorOccurred(TapsellNativeVideoPlayer tapsellNativeVideoPlayer, Exception exc) {
    }

    @Override
    public void onPause(TapsellNativeVideoPlayer tapsellNativeVideoPlayer) {
        this.controller.applyState(PlayerState.PAUSED);
        // The duration is also refreshed on pause, so the model holds it even if onReady did not
        // store it.
        this.controller.adModel.setVideoDuration(tapsellNativeVideoPlayer.getDuration());
    }

    @Override
    public void onCompletion(TapsellNativeVideoPlayer tapsellNativeVideoPlayer) {
        // Completion counts only if the video started, a positive duration was recorded, and the
        // percentage the progress tracker last stored is above 90. For example, a last stored 95%
        // passes, but an end reached with the stored value still at 90 is ignored. The tracker
        // stores percentages only while playing.
        if (this.controller.adModel.isVideoStarted() && this.controller.adModel.getVideoDuration() != null && this.controller.adModel.getVideoDuration().intValue() > 0 && this.controller.adModel.getCurrentPercentage() > 90) {
            this.controller.applyState(PlayerState.REPLAY);
            this.controller.adModel.setPaused(false);
            this.controller.adModel.setShownOnce(true);
            this.controller.reportCompletion();
            if (this.listener != null) {
                this.listener.onAdShowFinished(this.controller.adModel.getAdSuggestion().getSuggestionId().toString());
            }
        }
    }

    @Override
    public void onBuffering(TapsellNativeVideoPlayer tapsellNativeVideoPlayer) {
        // Buffering shows the loading message and hides the buttons until another state is
        // applied.
        this.controller.applyState(PlayerState.LOADING);
    }

    @Override
    public void onStopped(TapsellNativeVideoPlayer tapsellNativeVideoPlayer) {
        // A stop shows the same paused overlay as a pause, but does not mark the model paused.
        this.controller.applyState(PlayerState.PAUSED);
    }
}
