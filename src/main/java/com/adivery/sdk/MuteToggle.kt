/*
 * Binds an ImageView to a mute flag. Construction draws the icon for the initial state and
 * installs a click listener, and each click flips the flag, reports it, then redraws the icon.
 */
package com.adivery.sdk

import android.view.View
import android.widget.ImageView

internal class MuteToggle(
    private val imageView: ImageView, private var muted: Boolean,
    private val onMuteChanged: (Boolean) -> Unit
) {
    init {
        updateIcon()
        bindClick()
    }

    private fun bindClick() {
        imageView.setOnClickListener { view -> handleClick(this, view) }
    }

    private fun updateIcon() {
        if (muted)
            imageView.setImageResource(R.drawable.adivery_ic_unmute)
        else
            imageView.setImageResource(R.drawable.adivery_ic_mute)
    }

    private fun toggleMute() {
        muted = !muted
        // The callback receives the new value before the icon changes.
        onMuteChanged(muted)
        updateIcon()
    }

    companion object {

        private fun handleClick(toggle: MuteToggle, view: View) {
            toggle.toggleMute()
        }
    }
}
