package ir.tapsell.sdk.advertiser;

import android.media.MediaPlayer;

import ir.tapsell.sdk.advertiser.views.DilatingDotsProgressBar;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoAdView adView;
    final DilatingDotsProgressBar progressBar;

    VideoInfoListener(VideoAdView videoAdView, DilatingDotsProgressBar dilatingDotsProgressBar) {
        adView = videoAdView;
        progressBar = dilatingDotsProgressBar;
    }

    /**
     * The dots show while buffering and hide when rendering starts or buffering ends. Returning
     * false marks the event as unhandled.
     */
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == i) {
            progressBar.hideNow();
        }
        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == i) {
            progressBar.showNow();
        }
        if (MediaPlayer.MEDIA_INFO_BUFFERING_END == i) {
            progressBar.hideNow();
        }
        return false;
    }
}
