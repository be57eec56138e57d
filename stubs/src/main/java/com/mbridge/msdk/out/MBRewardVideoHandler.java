/*
 * Stand-in for Mintegral's MBRewardVideoHandler (an ad service, not rebuilt). load() answers on
 * the main thread: empty ids fail, others load. show() reports the show; click() and
 * close(completeView) stand for the user on the video's own screen.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import stubs.StandInAds;

public class MBRewardVideoHandler {
    /** The video on screen, if any. */
    public static MBRewardVideoHandler showing;

    /**
     * Made without the placement or unit id given to the constructor, so every callback gets these
     * same ids, unlike the library's, which name the video's placement and unit.
     */
    private final MBridgeIds ids = new MBridgeIds();
    private final boolean validIds;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        validIds = !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.later(() -> {
            if (!validIds) {
                listener.onVideoLoadFail(ids, "invalid placement or unit id");
                return;
            }
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public void show() {
        if (!ready) {
            listener.onShowFail(ids, "no video loaded");
            return;
        }
        ready = false;
        showing = this;
        listener.onAdShow(ids);
    }

    public void click() {
        listener.onVideoAdClicked(ids);
    }

    public void close(boolean completeView) {
        showing = null;
        if (completeView) listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo(completeView));
    }
}
