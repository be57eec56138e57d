/*
 * Forwards the media player's prepared event to VideoAdView.onVideoPrepared without passing the
 * player along.
 */
package ir.tapsell.sdk.advertiser;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoAdView adView;

    VideoPreparedListener(VideoAdView videoAdView) {
        adView = videoAdView;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        adView.onVideoPrepared();
    }
}
