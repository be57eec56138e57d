/*
 * Stand-in for Mintegral's MBNewInterstitialHandler (an ad service, not rebuilt). load() answers
 * on the main thread: empty ids fail, others load. show() reports the show; click() and close()
 * stand for the user on the ad's own screen.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.text.TextUtils;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import stubs.StandInAds;

public class MBNewInterstitialHandler {
    /** The ad on screen, if any. */
    public static MBNewInterstitialHandler showing;

    /**
     * Made without the placement or unit id given to the constructor, so every callback gets these
     * same ids, unlike the library's, which name the ad's placement and unit.
     */
    private final MBridgeIds ids = new MBridgeIds();
    private final boolean validIds;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        validIds = !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.later(() -> {
            if (!validIds) {
                listener.onResourceLoadFail(ids, "invalid placement or unit id");
                return;
            }
            ready = true;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        });
    }

    public void show() {
        if (!ready) {
            listener.onShowFail(ids, "no ad loaded");
            return;
        }
        ready = false;
        showing = this;
        listener.onAdShow(ids);
    }

    public void click() {
        listener.onAdClicked(ids);
    }

    public void close() {
        showing = null;
        listener.onAdClose(ids, new RewardInfo(false));
    }
}
