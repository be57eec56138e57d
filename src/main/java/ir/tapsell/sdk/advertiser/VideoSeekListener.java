/*
 * Restarts playback on the ad view's player whenever a seek completes, so every finished seek is
 * followed by start.
 */
package ir.tapsell.sdk.advertiser;

import android.media.MediaPlayer;

class VideoSeekListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoAdView adView;

    VideoSeekListener(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        adView.player.start();
    }
}
