/*
 * Makes the ad's web sandbox the whole content of the host activity and finishes the activity when
 * the sandbox reports closing. Back presses reach the sandbox only after show has created it, and
 * the lifecycle hooks do nothing.
 */
package com.adivery.sdk

import android.app.Activity
import com.adivery.sdk.networks.adivery.AdSandbox

internal class SandboxAdController(private val activity: Activity, private val adObject: AdObject<out DefaultAdListener>) : AdViewBase(), AdSandbox.SandboxCallbacks {

    override fun onDestroy() {

    }

    override fun onPause() {

    }

    private var sandbox: AdSandbox? = null

    override fun onResume() {

    }

    override fun onClosed() {
        activity.finish()
    }

    override fun onBackPressed() {
        if (sandbox != null)
            sandbox!!.onBackPressed()
    }

    override fun show() {
        sandbox = AdSandbox(activity, adObject, this, null, null)
        activity.setContentView(sandbox)
    }
}
