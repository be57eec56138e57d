/*
 * Runs as a full-screen activity showing the ad that launch stored in a static field. launch
 * stores the ad, then starts this activity with the caller's screen orientation. onCreate reads
 * that ad and finishes at once if none is stored. An ad whose media has a video entry is shown
 * first as a video view whose completion swaps in the web sandbox; any other ad goes straight to
 * the sandbox. Lifecycle events and back presses go to the current controller. Immersive mode is
 * applied again whenever the system bars change or the activity resumes.
 */
package com.adivery.sdk.networks.adivery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.adivery.sdk.AdObject
import com.adivery.sdk.AdViewBase
import com.adivery.sdk.DefaultAdListener
import com.adivery.sdk.SandboxAdController
import com.adivery.sdk.SdkUtils
import com.adivery.sdk.VideoAdView

internal class AdActivity : Activity(), AdSandbox.SandboxCallbacks {

    /**
     * Returns the decor view so callers can attach listeners to the same view whose flags were
     * just set.
     */
    fun hideSystemUi(): View {
        window.decorView.apply {
            systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide the nav bar and status bar
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)

            return this
        }
    }


    /**
     * Hides the bars again each time the system reports a visibility change, for example after a
     * swipe reveals them.
     */
    fun setupUiVisibilityListener(){
        hideSystemUi().apply {
            val listener = View.OnSystemUiVisibilityChangeListener {
                hideSystemUi()
            }

            setOnSystemUiVisibilityChangeListener(listener)
        }
    }

    private var controller: AdViewBase? = null

    /**
     * The previous controller is destroyed before it is replaced, so the video view is torn down
     * before the sandbox takes over the content.
     */
    fun setController(newController: AdViewBase) {
        controller?.onDestroy()

        controller = newController

        if (newController != null) newController.show() else finish()
    }

    override fun onBackPressed() {
        controller!!.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val adObject = currentAd

        if (adObject == null) {
            finish()
            return
        }

        // Uses portrait when the launching intent carries no orientation extra.
        requestedOrientation = intent
                .getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        // requestFeature must run before any content view is set, which is why window setup comes
        // before setController.
        window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.BLACK))
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        setupUiVisibilityListener()


        setController(if (adObject.media.has("video")) {
            object : VideoAdView(this, adObject) {
                override fun onComplete() {
                    this@AdActivity.setController(SandboxAdController(this@AdActivity, currentAd!!))
                }
            }
        } else {
            SandboxAdController(this, adObject)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        controller?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        controller?.onPause()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        controller?.onResume()
    }

    override fun onClosed() {
        finish()
    }

    companion object {
        /**
         * Holds only the most recently launched ad; a second launch before onCreate overwrites the
         * first.
         */
        private var currentAd: AdObject<out DefaultAdListener>? = null

        fun launch(context: Context, adObject: AdObject<out DefaultAdListener>) {
            // Storing the ad and starting the activity on the main thread puts the field in place
            // before onCreate can read it.
            SdkUtils.runOnMainThread {
                currentAd = adObject
                val intent = Intent(context, AdActivity::class.java)
                // NEW_TASK lets the activity start from a context that is not itself an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("orientation", SdkUtils.getScreenOrientation(context))
                context.startActivity(intent)
            }
        }
    }
}
