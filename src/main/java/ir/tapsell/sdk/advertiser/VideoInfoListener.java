/*
 * Shows the dots progress bar while the media player buffers, and hides it when rendering starts
 * or buffering ends. It returns false, so the info event is reported as not handled.
 */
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
     * The three checks are separate ifs, but any what code matches at most one of them.
     */
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
            progressBar.hideNow();
        }
        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
            progressBar.showNow();
        }
        if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
            progressBar.hideNow();
        }
        return false;
    }
}
