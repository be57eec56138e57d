/*
 * Keeps a stack of live activities from lifecycle events and runs one-shot callbacks queued for a
 * lifecycle event. Creation and a first resume push an activity, destruction removes it, and the
 * top of the stack is reported as current. Each matching callback leaves the pending list before
 * it runs, so it fires once.
 */
package com.adivery.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    val pendingCallbacks = arrayListOf<CallbackHolder>()
    val activityStack = Stack<Activity>()

    /**
     * Returns the most recently pushed activity still alive, or null when none is tracked.
     */
    fun getCurrentActivity(): Activity? {
        return if (activityStack.isEmpty())
            null
        else
            activityStack.peek()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        activityStack.push(activity)
        // Matches are copied out and removed under the lock before running, so an action that
        // queues another CREATE callback waits for the next creation instead of firing now.
        synchronized(pendingCallbacks) {
            val callbacks =
                pendingCallbacks.filter { cb -> cb.event == LifecycleEvent.CREATE }
            if (callbacks.isNotEmpty()) {
                pendingCallbacks.removeAll(callbacks)
                callbacks.forEach { it.action?.run() }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removal works anywhere in the stack, so with [A, B] destroying A leaves B current.
        activityStack.remove(activity)
        synchronized(pendingCallbacks) {
            val callbacks =
                pendingCallbacks.filter { cb -> cb.event == LifecycleEvent.DESTROY }
            if (callbacks.isNotEmpty()) {
                pendingCallbacks.removeAll(callbacks)
                callbacks.forEach { it.action?.run() }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        synchronized(pendingCallbacks) {
            val callbacks =
                pendingCallbacks.filter { cb -> cb.event == LifecycleEvent.PAUSE }
            if (callbacks.isNotEmpty()) {
                pendingCallbacks.removeAll(callbacks)
                callbacks.forEach { (_, action) -> action?.run() }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // An activity already on the stack is not moved, so with [A, B] resuming A keeps B on top.
        if (!activityStack.contains(activity)) {
            activityStack.push(activity)
        }
        synchronized(pendingCallbacks) {
            val callbacks =
                pendingCallbacks.filter { cb -> cb.event == LifecycleEvent.RESUME }
            if (callbacks.isNotEmpty()) {
                pendingCallbacks.removeAll(callbacks)
                callbacks.forEach { (_, action) -> action?.run() }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }
}
