/*
 * Builds and drives the inline player for a native video ad, together with its overlay controls.
 * createPlayer makes the player and stacks it in the container with a dimming layer, status text,
 * play icon, logo, and fullscreen and mute buttons, then shows the loading state. setListeners
 * then hooks up VastProgressTracker and VideoPlaybackCallback, which call back into this
 * controller for state changes, percentages and tracker firing. Playback flags such as started,
 * paused, muted and shown-once live in the shared ad model, so they outlive this controller's
 * views. Icons come from the caller's icon set, with bundled drawables as fallbacks.
 */
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ir.tapsell.sdk.R;
import ir.tapsell.sdk.network.tracking.SdkErrorReporter;
import ir.tapsell.sdk.models.responseModels.subModels.VastTrackingData;
import ir.tapsell.sdk.models.tapsellModel.TapsellNativeVideoAdModel;
import ir.tapsell.sdk.nativeads.views.videoplayer.TapsellNativeVideoPlayer;
import ir.tapsell.sdk.nativeads.views.videoplayer.VideoContainer;

import java.util.List;

public class VideoAdController {

    /**
     * Package-visible so the tracker and the playback callback can query it; null before
     * createPlayer and after release.
     */
    TapsellNativeVideoPlayer videoPlayer;

    private View overlayView;
    private TextView statusText;
    private ImageView playIcon;
    private ImageView logoView;
    private ImageView fullscreenButton;
    private ImageView muteButton;

    private final Drawable fullscreenDrawable;
    private final Drawable soundOffDrawable;
    private final Drawable soundOnDrawable;
    private final Drawable playDrawable;
    private final Drawable replayDrawable;
    private final Drawable skipDrawable;

    /**
     * Width of the whole display in pixels, read once per controller; it sizes the icons relative
     * to the screen, not to the container.
     */
    private final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /**
     * Shared with the callbacks, which read and write its progress, duration and flags.
     */
    TapsellNativeVideoAdModel adModel;

    /**
     * Resolves each icon once: a drawable built from the caller's icon set wins, otherwise the
     * bundled resource is used.
     */
    public VideoAdController(Context context, TapsellNativeVideoAdModel model, TapsellNativeVideoIconSet icons) {
        adModel = model;
        TapsellNativeVideoBitmapDrawableSet set = new TapsellNativeVideoBitmapDrawableSet(context, icons);
        fullscreenDrawable = set.getFullscreenBitmapDrawable() != null ? set.getFullscreenBitmapDrawable() : context.getResources().getDrawable(R.drawable.ic_fullscreen);
        soundOffDrawable = set.getSoundOffBitmapDrawable() != null ? set.getSoundOffBitmapDrawable() : context.getResources().getDrawable(R.drawable.ic_sound_off);
        soundOnDrawable = set.getSoundOnBitmapDrawable() != null ? set.getSoundOnBitmapDrawable() : context.getResources().getDrawable(R.drawable.ic_sound_on);
        playDrawable = set.getPlayBitmapDrawable() != null ? set.getPlayBitmapDrawable() : context.getResources().getDrawable(R.drawable.ic_play);
        replayDrawable = set.getReplayBitmapDrawable() != null ? set.getReplayBitmapDrawable() : context.getResources().getDrawable(R.drawable.ic_replay);
        skipDrawable = set.getSkipBitmapDrawable() != null ? set.getSkipBitmapDrawable() : context.getResources().getDrawable(R.drawable.ic_skip);
    }

    public TapsellNativeVideoPlayer createPlayer(VideoContainer videoContainer) {
        // A null container returns null without creating a player; play, pause and setListeners
        // then do nothing.
        if (videoContainer == null) return null;
        Context context = videoContainer.getContext();
        // The player must exist before attachViews, which adds it to the container and initialises
        // it, and the views must exist before applyState touches them.
        videoPlayer = new TapsellNativeVideoPlayer(context);
        videoPlayer.setOnAudioFocusChangeListener(new AudioFocusListener(this));
        attachViews(videoContainer);
        applyState(PlayerState.LOADING);

        // The saved mute preference is applied here only when the mute button is enabled;
        // otherwise mute is applied by play, if the model asks for it.
        if (adModel.isMuteVideoBtnEnabled()) {
            muteIfAudioServiceAvailable(context);
        }
        return videoPlayer;
    }

    /**
     * Initialises the player again, since attachViews already did this once during createPlayer;
     * requires createPlayer to have run.
     */
    public void prepare() {
        videoPlayer.initPlayer();
    }

    public boolean isPlayerPrepared() {
        return videoPlayer.isPrepared();
    }

    public void setVideoSource(Uri videoUrl) {
        if (videoPlayer != null) videoPlayer.setSource(videoUrl);
    }

    public void play() {

        // The ad is reported as in progress before the player check, so this happens even when no
        // player exists.
        if (adModel != null && adModel.getAdSuggestion() != null)
            adModel.getAdSuggestion().reportAdIsDoing();

        if (videoPlayer == null) {
            return;
        }
        if (adModel != null) {
            // Autoplay and mute are read from the model on every call, so a mute stored earlier
            // through applyMute is applied again here.
            videoPlayer.setAutoPlay(adModel.isAutoStartVideo());
            if (adModel.isMuteVideo()) {
                videoPlayer.muteVideo();
                applyState(PlayerState.MUTED);
            }
        }

        videoPlayer.start();

        // The first call only marks the video as started; later calls clear the paused flag that
        // pause set, which lets the model tell a resume apart from a first start.
        if (!adModel.isVideoStarted()) {
            adModel.setVideoStarted(true);
        } else {
            if (adModel.isPaused()) {
                adModel.setPaused(false);
            }
        }

    }

    public void pause() {
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.pause();
        // Only the model's paused flag changes here; the overlay switches to PAUSED when the
        // player reports onPause.
        if (adModel != null) adModel.setPaused(true);
    }

    /**
     * Only drops references; nothing is called on the player. Afterwards hasPlayer and isPlaying
     * return false and play, pause and setListeners do nothing, but applyState must not be called.
     */
    public void release() {
        videoPlayer = null;
        overlayView = null;
        statusText = null;
        playIcon = null;
        logoView = null;
        fullscreenButton = null;
        muteButton = null;
    }


    public boolean hasPlayer() {
        return videoPlayer != null && videoPlayer.hasPlayer();
    }

    public boolean isPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    /**
     * Must follow createPlayer, or the listeners are silently dropped. Fresh tracker and callback
     * objects are made on each call, but reported flags and removed entries live in the ad model,
     * so registering again does not resend start, quartile or progress trackers.
     */
    public void setListeners(TapsellNativeVideoAdCompletionListener completionListener, TapsellNativeVideoAdProgressListener progressListener) {
        if (videoPlayer == null) {
            return;
        }

        videoPlayer.setProgressCallback(new VastProgressTracker(this, progressListener));
        videoPlayer.setCallback(new VideoPlaybackCallback(this, completionListener));

    }

    private void attachViews(VideoContainer videoContainer) {
        Context context = videoContainer.getContext();
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextSize(12);
        playIcon = new ImageView(context);
        logoView = new ImageView(context);

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageDrawable(fullscreenDrawable);
        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));

        muteButton = new ImageView(context);
        muteButton.setOnClickListener(new MuteClickListener(this));

        overlayView = new View(context);
        // Semi-transparent black dimming layer (alpha 0x7F), shown behind the play or replay icon.
        overlayView.setBackgroundColor(Color.parseColor("#7F000000"));
        FrameLayout.LayoutParams baseParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        baseParams.gravity = Gravity.CENTER;
        FrameLayout.LayoutParams playIconParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout.LayoutParams fullscreenButtonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout.LayoutParams muteButtonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        playIconParams.gravity = Gravity.CENTER;
        logoParams.gravity = Gravity.START | Gravity.TOP;
        muteButtonParams.gravity = Gravity.END | Gravity.BOTTOM;
        fullscreenButtonParams.gravity = Gravity.START | Gravity.BOTTOM;
        
        // The order of adding sets the stacking: the player at the bottom, then the dimming layer
        // and text, with the icons and buttons on top.
        videoContainer.addView(videoPlayer, baseParams);
        videoContainer.addView(overlayView, baseParams);
        videoContainer.addView(statusText, baseParams);
        videoContainer.addView(playIcon, playIconParams);
        videoContainer.addView(logoView, logoParams);
        videoContainer.addView(fullscreenButton, fullscreenButtonParams);
        videoContainer.addView(muteButton, muteButtonParams);

        ImageLoader.loadImage(logoView, ir.tapsell.sdk.utils.DefaultIcons.getLogoIcon(), null, true);

        // Buttons start hidden; applyState reveals them later, and only if the model enables them.
        fullscreenButton.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);

        // Initialising here means createPlayer returns a player that is already initialised.
        videoPlayer.initPlayer();
    }

    /**
     * Switches the overlay to a state, so it needs a player and attached views, since it reads the
     * player's context and touches the overlay views. Both buttons are hidden first, so only
     * MUTED, UNMUTED and PLAYING can show them, and each only when the model enables it. Views a
     * case does not set keep the visibility the previous state left; MUTED, for example, leaves
     * the status text as it was.
     */
    void applyState(PlayerState state) {

        Context context = videoPlayer.getContext();
        muteButton.setVisibility(View.INVISIBLE);
        fullscreenButton.setVisibility(View.INVISIBLE);
        switch (state) {
            case MUTED: {
                muteButton.setImageDrawable(soundOffDrawable);
                if (adModel != null && adModel.isFullScreenBtnEnabled()) {
                    fullscreenButton.setVisibility(View.VISIBLE);
                }
                if (adModel != null && adModel.isMuteVideoBtnEnabled()) {
                    muteButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case UNMUTED: {
                muteButton.setImageDrawable(soundOnDrawable);
                if (adModel != null && adModel.isFullScreenBtnEnabled()) {
                    fullscreenButton.setVisibility(View.VISIBLE);
                }
                if (adModel != null && adModel.isMuteVideoBtnEnabled()) {
                    muteButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case LOADING: {
                // Loading and error both show a message over an undimmed player, with no play
                // icon.
                statusText.setText("در حال دریافت ویدیو ...");
                statusText.setTextColor(Color.WHITE);
                statusText.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.INVISIBLE);
                overlayView.setVisibility(View.INVISIBLE);
                break;
            }
            case ERROR: {
                statusText.setText("بروز خطا در پخش ویدیو");
                statusText.setTextColor(Color.WHITE);
                statusText.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.INVISIBLE);
                overlayView.setVisibility(View.INVISIBLE);
                break;
            }
            case PLAYING: {
                playIcon.setVisibility(View.INVISIBLE);
                overlayView.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);

                if (adModel != null && adModel.isFullScreenBtnEnabled()) {
                    fullscreenButton.setVisibility(View.VISIBLE);
                }
                if (adModel != null && adModel.isMuteVideoBtnEnabled()) {
                    muteButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case PAUSED: {
                // PAUSED loads the default play icon, with the resolved play drawable passed
                // alongside, while REPLAY sets its drawable directly.
                ImageLoader.loadImage(playIcon, ir.tapsell.sdk.utils.DefaultIcons.getPlayIcon(), playDrawable, true);

                playIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                break;
            }
            case REPLAY: {
                playIcon.setImageDrawable(replayDrawable);
                playIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                break;
            }
        }
        // Icons are resized on every state change from the display width: at 1080 px, integer
        // division makes the play icon 154 px square and the other icons 90 px.
        FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(screenWidth / 7, screenWidth / 7);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(screenWidth / 12, screenWidth / 12);
        FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(screenWidth / 12, screenWidth / 12);
        FrameLayout.LayoutParams muteParams = new FrameLayout.LayoutParams(screenWidth / 12, screenWidth / 12);

        playParams.gravity = Gravity.CENTER;
        skipParams.gravity = Gravity.START | Gravity.TOP;
        // The logo gets these top-start params, with an 8 dp margin on each side.
        skipParams.setMargins((int) ir.tapsell.sdk.utils.DisplayUtils.dpToPx(context.getResources(), 8), (int) ir.tapsell.sdk.utils.DisplayUtils.dpToPx(context.getResources(), 8),
                (int) ir.tapsell.sdk.utils.DisplayUtils.dpToPx(context.getResources(), 8), (int) ir.tapsell.sdk.utils.DisplayUtils.dpToPx(context.getResources(), 8));
        muteParams.gravity = Gravity.END | Gravity.BOTTOM;
        fullscreenParams.gravity = Gravity.START | Gravity.BOTTOM;
        playIcon.setLayoutParams(playParams);
        logoView.setLayoutParams(skipParams);
        muteButton.setLayoutParams(muteParams);
        fullscreenButton.setLayoutParams(fullscreenParams);

        playIcon.requestLayout();
        muteButton.requestLayout();
        fullscreenButton.requestLayout();
    }


    /**
     * Stores the choice in the model before changing the player, so a later play applies it again;
     * the MUTED or UNMUTED state then swaps the button icon.
     */
    private void applyMute(boolean mute) {
        if (videoPlayer == null) {
            return;
        }
        adModel.setMuteVideo(mute);
        if (mute) {
            videoPlayer.muteVideo();
            applyState(PlayerState.MUTED);
        } else {
            videoPlayer.unMuteVideo();
            applyState(PlayerState.UNMUTED);
        }
    }


    private void muteIfAudioServiceAvailable(Context context) {
        // Mute is applied only when the audio service can be obtained, and then the model's
        // existing mute flag is written back and shown.
        AudioManager audioManager = ((AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE));
        if (audioManager != null) {
            applyMute(adModel.isMuteVideo());
        }
    }

    /**
     * Passes the player's context and the current ad suggestion to the player's fullscreen call;
     * does nothing without a player, model or context.
     */
    final void openFullscreen() {
        if (videoPlayer != null) {
            Context context = videoPlayer.getContext();
            if (adModel != null && context != null) {
                videoPlayer.fullscreenVideo(context, adModel.getAdSuggestion());
            }
        }
    }
    /**
     * Completion trackers fire at most once per tracking data, because of the reported flag, and
     * only when the URL list is non-empty; the ad is reported done on every call regardless.
     */
    final void reportCompletion() {
        if (adModel != null && adModel.getAdSuggestion() != null && adModel.getAdSuggestion().getCreative() != null && adModel.getAdSuggestion().getCreative().getVastTrackingData() != null) {
            VastTrackingData vastTrackingData = this.adModel.getAdSuggestion().getCreative().getVastTrackingData();
            if (!(vastTrackingData.isCompleteTrackerReported() || vastTrackingData.getCompleteTrackerUrls() == null || vastTrackingData.getCompleteTrackerUrls().size() <= 0)) {
                fireCompleteTrackers(vastTrackingData.getCompleteTrackerUrls());
                adModel.getAdSuggestion().getCreative().getVastTrackingData().setCompleteTrackerReported(true);
            }
        }
        if (adModel != null && adModel.getAdSuggestion() != null) adModel.getAdSuggestion().reportAdIsDone();
    }


    /**
     * Returns 0 when there is no player, when it is not prepared, or when the duration is 0, which
     * also avoids dividing by zero. Otherwise the float ratio is truncated: 7,450 of 30,000 ms
     * gives 24.83, so 24.
     */
    final int getCurrentPercentage() {
        if (videoPlayer == null || !videoPlayer.isPrepared() || videoPlayer.getDuration() == 0) {
            return 0;
        }
        return (int) ((((float) this.videoPlayer.getCurrentPosition()) / ((float) this.videoPlayer.getDuration())) * 100.0f);
    }

    /**
     * Passes each URL, in list order, to SdkErrorReporter.report; the other list methods below
     * work the same way and differ only in which event calls them.
     */
    final void fireStartTrackers(List<String> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SdkErrorReporter.report(list.get(i));
            }
        }
    }

    final void fireFirstQuartileTrackers(List<String> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SdkErrorReporter.report(list.get(i));
            }
        }
    }

    final void fireMidpointTrackers(List<String> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SdkErrorReporter.report(list.get(i));
            }
        }
    }

    final void fireThirdQuartileTrackers(List<String> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SdkErrorReporter.report(list.get(i));
            }
        }
    }

    /**
     * Single-URL form used for custom progress offsets; a null URL is skipped.
     */
    void fireUrl(String str) {
        if (str != null) {
            SdkErrorReporter.report(str);
        }
    }

    private void fireCompleteTrackers(List<String> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SdkErrorReporter.report(list.get(i));
            }
        }
    }

    /**
     * Called from the playback callback on each replay; since no reported flag is kept, every
     * replay sends these again.
     */
    final void fireReplayTrackers(List<String> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SdkErrorReporter.report(list.get(i));
            }
        }
    }
}
