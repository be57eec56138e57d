/*
 * Builds the ad activity's whole content view: a centred VideoView, a 6 dp progress bar along the
 * bottom and a 40 dp mute button at the top end. A repeating 250 ms tick on the main handler
 * copies the playback position into the bar. The tick runs until completion or onDestroy removes
 * it, and pause, resume and destroy drive playback from the activity lifecycle.
 */
package com.adivery.sdk

import android.app.Activity
import android.media.MediaPlayer
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.adivery.sdk.networks.adivery.VideoProgress

/**
 * Plays the ad's "video" media from the file cache, with a progress bar and a mute toggle, then
 * calls onComplete (AdActivity shows the ad page next). A video that is not in the cache fails the
 * show.
 */
internal open class VideoAdView(
    private val activity: Activity,
    private val adObject: AdObject<out DefaultAdListener>
) : AdViewBase() {
    private val videoView = VideoView(activity)
    private val progress = VideoProgress(activity)
    private var player: MediaPlayer? = null
    private var muted = false

    private val tick = object : Runnable {
        override fun run() {
            // Percent is position times 100 over duration; a 15000 ms video at 3000 ms gives 20.
            // The update is skipped while duration is not yet positive.
            if (videoView.duration > 0) {
                progress.progress = videoView.currentPosition * 100f / videoView.duration
            }
            // Reposts itself every time, so only removeCallbacks stops it.
            SdkUtils.mainHandler.postDelayed(this, 250)
        }
    }

    override fun show() {
        val path = FileCache.getCachedPath(adObject.media.optString("video"))
        if (path == null) {
            adObject.callback?.onAdShowFailed("Video is not available")
            activity.finish()
            return
        }
        val root = FrameLayout(activity)
        // density turns dp into pixels: at density 2.0 the bar is 12 px high and the button is 80
        // px square.
        val density = activity.resources.displayMetrics.density
        root.addView(videoView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER))
        root.addView(progress, FrameLayout.LayoutParams(MATCH_PARENT, (6 * density).toInt(), Gravity.BOTTOM))
        val muteButton = ImageView(activity)
        root.addView(muteButton, FrameLayout.LayoutParams((40 * density).toInt(), (40 * density).toInt(), Gravity.TOP or Gravity.END))
        // MuteToggle reports each new state. The volume is applied here and again on prepare,
        // because player stays null until the video is prepared.
        MuteToggle(muteButton, muted) { muted = it; applyVolume() }
        videoView.setOnPreparedListener { player = it; applyVolume() }
        // Stops the tick first and then sets the bar to 100, since the last tick may have read a
        // position short of the end.
        videoView.setOnCompletionListener {
            SdkUtils.mainHandler.removeCallbacks(tick)
            progress.progress = 100f
            onComplete()
        }
        videoView.setVideoPath(path)
        activity.setContentView(root)
        videoView.start()
        SdkUtils.mainHandler.post(tick)
    }

    private fun applyVolume() {
        val volume = if (muted) 0f else 1f
        player?.setVolume(volume, volume)
    }

    open fun onComplete() {}

    override fun onPause() {
        videoView.pause()
    }

    override fun onResume() {
        videoView.start()
    }

    override fun onDestroy() {
        SdkUtils.mainHandler.removeCallbacks(tick)
        videoView.stopPlayback()
    }

    // The video cannot be skipped with the back key.
    override fun onBackPressed() {}
}
