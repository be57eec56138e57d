/*
 * Watches an ad page's JavaScript console output, dialogs and timeouts and turns them into local
 * logs and error reports. Console messages and timeouts go to SdkErrorReporter under
 * TAPSELL_BANNER. Alerts are both logged under the WCC tag and reported. Before-unload, confirm
 * and prompt dialogs are only logged. Each handler then returns the WebChromeClient default
 * result, so the platform's own dialog handling is unchanged.
 */
package ir.tapsell.sdk.advertiser;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorTypeEnum;
import ir.tapsell.sdk.reporting.errors.SdkErrorReporter;

class AdWebChromeClient extends WebChromeClient {
    final AdWebController controller;
    final TapsellAdActivity activity;

    AdWebChromeClient(AdWebController adWebController, TapsellAdActivity tapsellAdActivity) {
        controller = adWebController;
        activity = tapsellAdActivity;
    }

    /**
     * Every console message is reported as an error, whatever its level, and nothing is logged
     * locally here.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        SdkErrorReporter.report(activity, "Error Console message:" + consoleMessage.message(),
                SdkErrorTypeEnum.TAPSELL_BANNER);
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.e("WCC", "Error js alert:" + message);
        SdkErrorReporter.report(activity, "Error js alert:" + message,
                SdkErrorTypeEnum.TAPSELL_BANNER);
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * Logged only; this dialog is not sent to the error reporter.
     */
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Log.e("WCC", "Error js before unload:" + message);
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Log.e("WCC", "Error js confirm:" + message);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Log.e("WCC", "Error js prompt:" + message);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Both logged and reported, the same as alerts.
     */
    @Override
    public boolean onJsTimeout() {
        Log.e("WCC", "Error js timeout");
        SdkErrorReporter.report(activity, "Error js timeout",
                SdkErrorTypeEnum.TAPSELL_BANNER);
        return super.onJsTimeout();
    }
}
