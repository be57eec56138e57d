/*
 * Plays IMA ad media on a VideoView and reports playback to every registered
 * VideoAdPlayerCallback. loadAd records the AdMediaInfo. playAd sets the URI and swaps the view's
 * listeners. Once the media is prepared, onPrepared seeks to any saved pause position, starts
 * playback and starts a repeating progress timer. pauseAd saves the position and stops the timer;
 * ad completion clears the position and reports onEnded, while before any playAd the view's
 * completion reports content completion instead.
 */
package ir.tapsell.sdk.preroll;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PrerollVideoAdapter implements VideoAdPlayer {
    private static final String TAG = "PrerollVideoAdapter";
    private final VideoView videoView;

    /**
     * ArrayList allows duplicates, so a callback added twice is notified twice, and removeCallback
     * removes only one occurrence.
     */
    private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
    private final AudioManager audioManager;
    /**
     * Set by loadAd and passed to every callback; it stays null until the first loadAd.
     */
    private AdMediaInfo currentAd;
    /**
     * Position in milliseconds saved by pauseAd; 0 means the next preparation starts from the
     * beginning.
     */
    private int resumePosition;
    /**
     * Set only in onPrepared, so getAdProgress reports a duration of 0 before the first
     * preparation.
     */
    private int duration;
    /**
     * Non-null only while tracking runs; null doubles as the "not running" flag.
     */
    private Timer progressTimer;

    public PrerollVideoAdapter(VideoView videoView, AudioManager audioManager) {
        this.videoView = videoView;
        // The main content's end is reported as onContentComplete until playAd replaces this
        // listener.
        videoView.setOnCompletionListener(this::onMainVideoCompleted);
        this.audioManager = audioManager;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.add(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        long currentPosition = videoView.getCurrentPosition();
        return new VideoProgressUpdate(currentPosition, duration);
    }

    @Override
    public int getVolume() {
        // Multiplying before dividing keeps the integer result precise, e.g. level 7 of 15 gives
        // 700 / 15 = 46.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        // Only records the ad; nothing plays until playAd and the later prepared callback.
        currentAd = adMediaInfo;
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        Log.i(TAG, "pauseAd");
        // Saved before pausing so the next onPrepared can seek back to this point.
        resumePosition = videoView.getCurrentPosition();
        videoView.pause();
        stopAdTracking();
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        videoView.setVideoURI(Uri.parse(adMediaInfo.getUrl()));
        // playAd does not start playback itself; onPrepared starts it once the media is ready.
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnErrorListener(this::onPlayerError);
        // From now on, reaching the end reports onEnded for the ad instead of content completion.
        videoView.setOnCompletionListener(this::onAdCompleted);
    }

    @Override
    public void release() {
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        Log.i(TAG, "stopAd");
        stopAdTracking();
    }

    private void notifyAdEnded() {
        Log.i(TAG, "notifyImaSdkAboutAdEnded");
        // Cleared so the next ad starts at 0 instead of the old pause point.
        resumePosition = 0;
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onEnded(currentAd);
        }
    }

    private void startAdTracking() {
        Log.i(TAG, "startAdTracking");
        // Keeps a single timer when onPrepared runs again, such as after a pause and resume.
        if (progressTimer != null) {
            return;
        }
        // Reports ad progress to the callbacks every 250 ms
        progressTimer = new Timer();
        TimerTask task = new PrerollProgressTask(this);
        // The first run comes 250 ms after scheduling, not immediately.
        progressTimer.schedule(task, 250, 250);
    }

    private void stopAdTracking() {
        Log.i(TAG, "stopAdTracking");
        if (progressTimer != null) {
            progressTimer.cancel();
            // Nulling is required because a cancelled Timer cannot be scheduled again, so
            // startAdTracking must build a new one.
            progressTimer = null;
        }
    }

    public void notifyContentCompleted() {
        Log.i(TAG, "notifyImaOnContentCompleted");
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onContentComplete();
        }
    }

    private void onMainVideoCompleted(MediaPlayer mp) {
        notifyContentCompleted();
    }

    private void onPrepared(MediaPlayer mp) {
        duration = mp.getDuration();
        // Seeks only to a saved position, e.g. paused at 4000 ms resumes at 4000; 0 plays from the
        // start.
        if (resumePosition > 0) {
            mp.seekTo(resumePosition);
        }
        mp.start();
        startAdTracking();
    }

    private void onAdCompleted(MediaPlayer mp) {
        resumePosition = 0;
        notifyAdEnded();
    }

    /**
     * Package-private so other code in this package can push progress; each callback receives the
     * current ad with the update.
     */
    void notifyAdProgress(VideoProgressUpdate videoProgressUpdate) {
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onAdProgress(currentAd, videoProgressUpdate);
        }
    }

    private boolean notifyAdError(int what) {
        Log.i(TAG, "notifyImaSdkAboutAdError");
        // Only these two codes are logged; any other code skips the switch, yet every error still
        // reaches the callbacks below.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: {
                Log.e(TAG, "notifyImaSdkAboutAdError: MEDIA_ERROR_UNSUPPORTED");
                break;
            }
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT: {
                Log.e(TAG, "notifyImaSdkAboutAdError: MEDIA_ERROR_TIMED_OUT");
                break;
            }
        }

        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onError(currentAd);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener and report onEnded as well.
        return true;
    }

    /**
     * The extra code is not used; only the error type is reported.
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        return notifyAdError(what);
    }
}
