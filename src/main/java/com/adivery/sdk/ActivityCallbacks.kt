/*
 * Gives AdiveryBaseAd subclasses an overridable no-op hook that receives a created Activity.
 */
package com.adivery.sdk

import android.app.Activity

abstract class ActivityCallbacks : AdiveryBaseAd() {
    open fun onActivityCreated(activity: Activity) {}
}
