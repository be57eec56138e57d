/*
 * Subclasses implement show and the pause, resume, destroy and back-press hooks.
 */
package com.adivery.sdk

/**
 * What AdActivity shows: the ad page (SandboxAdController) or a video before it (VideoAdView).
 */
internal abstract class AdViewBase {
    abstract fun show()
    abstract fun onPause()
    abstract fun onResume()
    abstract fun onDestroy()
    abstract fun onBackPressed()
}
