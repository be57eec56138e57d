/*
 * Destroys the controller's WebView when the back key reaches it. It returns false so the key
 * event still goes on to other handlers.
 */
package ir.tapsell.sdk.advertiser;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final AdWebController controller;

    BackKeyListener(AdWebController adWebController) {
        controller = adWebController;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The null check skips the second event of a press once the first has destroyed the view.
        if (keyCode == KeyEvent.KEYCODE_BACK && controller.webView != null) {
            controller.destroy();
        }
        return false;
    }
}
