/*
 * Queued by AdWebController to call window.Controller.start() in the ad page. It does nothing if
 * the WebView was destroyed in the meantime.
 */
package ir.tapsell.sdk.advertiser;

class StartControllerTask implements Runnable {
    final AdWebController controller;

    StartControllerTask(AdWebController adWebController) {
        controller = adWebController;
    }

    @Override
    public void run() {
        controller.loadUrl("javascript:window.Controller.start()");
    }
}
