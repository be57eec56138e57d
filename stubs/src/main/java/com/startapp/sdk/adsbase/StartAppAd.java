/*
 * Stand-in for Start.io's StartAppAd (an ad service, not rebuilt). loadAd answers on the main
 * thread (fails before StartAppSDK.init); showAd reports the display. click() and close() stand
 * for the user on the ad's own screen; closing a rewarded video that played to the end tells the
 * video listener first.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.text.TextUtils;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import stubs.StandInAds;

public class StartAppAd extends Ad {
    public enum AdMode { FULLPAGE, REWARDED_VIDEO }

    /** The ad on screen, if any. */
    public static StartAppAd showing;

    private AdMode mode;
    private boolean ready;
    private VideoListener videoListener;
    private AdDisplayListener displayListener;

    public StartAppAd(Context context) {}

    /** The ad preferences (second argument) are not used by the stand-in. */
    public void loadAd(AdMode mode, Object adPreferences, AdEventListener listener) {
        this.mode = mode;
        StandInAds.later(() -> {
            if (TextUtils.isEmpty(StartAppSDK.appId)) {
                errorMessage = "StartAppSDK is not initialized";
                listener.onFailedToReceiveAd(this);
                return;
            }
            ready = true;
            listener.onReceiveAd(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!ready) {
            errorMessage = "no ad loaded";
            listener.adNotDisplayed(this);
            return false;
        }
        ready = false;
        displayListener = listener;
        showing = this;
        listener.adDisplayed(this);
        return true;
    }

    public void click() {
        if (displayListener != null) displayListener.adClicked(this);
    }

    public void close(boolean videoCompleted) {
        showing = null;
        if (videoCompleted && mode == AdMode.REWARDED_VIDEO && videoListener != null) videoListener.onVideoCompleted();
        if (displayListener != null) displayListener.adHidden(this);
    }
}
