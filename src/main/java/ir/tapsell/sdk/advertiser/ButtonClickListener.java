/*
 * Wraps a ClickAction as a click listener and runs action.perform() on every click, whichever view
 * was tapped.
 */
package ir.tapsell.sdk.advertiser;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final VideoAdView adView;
    final ClickAction action;

    ButtonClickListener(VideoAdView videoAdView, ClickAction clickAction) {
        adView = videoAdView;
        action = clickAction;
    }

    @Override
    public void onClick(View view) {
        action.perform();
    }
}
