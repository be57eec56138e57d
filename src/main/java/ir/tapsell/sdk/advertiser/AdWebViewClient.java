/*
 * Tells AdWebController when its page finishes loading, which triggers the impression call and
 * possibly the isDisplayed call.
 */
package ir.tapsell.sdk.advertiser;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
    final AdWebController controller;

    AdWebViewClient(AdWebController adWebController) {
        controller = adWebController;
    }

    /**
     * Passes the controller's own WebView to super, not the view argument.
     */
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(controller.webView, url);
        controller.onPageLoaded();
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Load errors are ignored.
    }
}
