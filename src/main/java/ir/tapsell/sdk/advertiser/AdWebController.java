/*
 * Owns the WebView that shows an HTML ad and drives the page's window.Controller object through
 * javascript: URLs. Flags in AdViewState record whether the page has loaded, whether the view has
 * been shown and displayed, and whether playback was requested. The impression, isDisplayed and
 * start calls go out only when the matching flags line up, so onPageLoaded, display and
 * startPlayback may arrive in any order. Callers use createWebView, then setupWebView, and finish
 * with destroy. saveState and restoreState carry the flags across activity recreation.
 */
package ir.tapsell.sdk.advertiser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import ir.tapsell.sdk.advertiser.state.AdViewState;
import ir.tapsell.sdk.utils.WebViewDefaultInterface;

public class AdWebController {
    private WebViewDefaultInterface jsInterface = null;
    WebView webView = null;
    private AdViewState state;

    public AdWebController() {
        state = new AdViewState();
        webView = null;
    }

    /**
     * Posting queues the start call on the view's message queue instead of loading it inline.
     */
    private void startController() {
        webView.post(new StartControllerTask(this));
    }

    /**
     * Called by AdWebViewClient when the page finishes loading. An impression is sent each time
     * this runs. isDisplayed is sent here only if display already ran with true; otherwise display
     * sends it later.
     */
    final void onPageLoaded() {
        state.setPageLoaded(true);
        sendImpression();
        if (state.isViewShown() && state.isDisplayed()) {
            notifyDisplayed();
        }
    }

    public Bundle saveState(Bundle bundle) {
        return state.save(bundle);
    }

    public WebView getWebView() {
        return webView;
    }

    public void setGone() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    public void setupWebViewClient() {
        webView.setWebViewClient(new AdWebViewClient(this));
    }

    public boolean isVisible() {
        return webView != null && getWebView().getVisibility() == View.VISIBLE;
    }

    public void setInvisible() {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    public void setVisible() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the view has not been shown yet, only the flag is set, and display starts the controller
     * later.
     */
    public void startPlayback() {
        state.setPlaybackStarted(true);
        if (state.isViewShown()) {
            startController();
        }
    }

    /**
     * Pause and resume are sent only after both display and startPlayback have run. Before that,
     * the page's controller has not been started.
     */
    protected void pause() {
        if (state.isViewShown() && state.isPlaybackStarted()) {
            loadUrl("javascript:window.Controller.pause()");
        }
    }

    /**
     * Does nothing when called off the main thread or after an earlier destroy. Teardown blanks
     * the page, stops loading, drops pending callbacks and clients, and destroys the view. Setting
     * the field to null then turns later loadUrl and visibility calls into no-ops.
     */
    public void destroy() {
        if (webView == null) {
            return;
        }

        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();
        if (myLooper != mainLooper) {
            return;
        }

        if (jsInterface != null) {
            jsInterface.stopSoundPlayback();
        }

        webView.loadUrl("about:blank");
        webView.stopLoading();
        if (webView.getHandler() != null) {
            webView.getHandler().removeCallbacksAndMessages(null);
        }
        webView.removeAllViews();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.setTag(null);
        webView.clearHistory();
        webView.destroy();
        webView = null;
    }

    protected void resume() {
        if (state.isViewShown() && state.isPlaybackStarted()) {
            loadUrl("javascript:window.Controller.resume()");
        }
    }

    public void fillParent() {
        final ViewGroup.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        if (webView != null)
            webView.setLayoutParams(layoutParams);
    }

    private void sendImpression() {
        loadUrl("javascript:window.Controller.impression()");
    }

    private void notifyDisplayed() {
        loadUrl("javascript:window.Controller.isDisplayed()");
    }

    public void initJsInterface(Activity activity) {
        jsInterface = new WebViewDefaultInterface(activity);
    }

    public void createWebView(Context context) {
        webView = new WebView(context);
        webView.setOnKeyListener(new BackKeyListener(this));
    }

    public void restoreState(Bundle savedInstanceState) {
        state.restore(savedInstanceState);
    }

    /**
     * Turns on JavaScript, DOM storage and media autoplay without a user gesture so the page can
     * run its controller and play media. The interface object is exposed to the page as
     * JSInterface, and the chrome client reports page errors.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void setupWebView(final TapsellAdActivity activity) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        initJsInterface(activity);
        webView.addJavascriptInterface(jsInterface, "JSInterface");

        setupWebViewClient();
        webView.setWebChromeClient(new AdWebChromeClient(this, activity));

        webView.getSettings().setDomStorageEnabled(true);

    }

    public void loadUrl(String str) {
        if (webView != null)
            webView.loadUrl(str);
    }

    /**
     * Makes the view visible and marks it shown even when viewDisplayed is false; that flag only
     * decides whether isDisplayed is sent. Example: if the page has loaded and playback was
     * requested first, one display(true) call sends impression, isDisplayed and start.
     */
    public void display(boolean viewDisplayed) {
        state.setDisplayed(viewDisplayed);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            state.setViewShown(true);
            sendImpression();
            if (state.isPageLoaded() && state.isDisplayed()) {
                notifyDisplayed();
            }
            if (state.isPlaybackStarted()) {
                startController();
            }
        }
    }
}
