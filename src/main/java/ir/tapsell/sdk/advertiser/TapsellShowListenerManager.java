/*
 * A process-wide registry that maps each ad's suggestion id to the TapsellAdShowListener
 * subscribed for it, plus one static reward listener. The notify methods and adShowFinished look
 * up the listener by the id's string form and call it on AsyncExecutor. They read the map again
 * inside the task, so a listener removed in between is skipped. Events for ids with no
 * subscription are dropped. Entries leave the map only through removeAdShowListener.
 */
package ir.tapsell.sdk.advertiser;

import ir.tapsell.sdk.NoProguard;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.core.AsyncExecutor;
import ir.tapsell.sdk.logger.ErrorLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class TapsellShowListenerManager implements NoProguard {

    private static final String TAG = "TapsellShowListenerManager";
    private static final Semaphore instantiation_lock = new Semaphore(1);

    /**
     * Static and shared by all callers. It is set through setAdRewardCallback and told of each
     * finished rewarded ad that has a subscribed listener.
     */
    static TapsellRewardListener listener;
    private static TapsellShowListenerManager instance = null;
    /**
     * A synchronized map, so puts, removes and lookups from app threads and executor tasks do not
     * interleave.
     */
    private final Map<String, TapsellAdShowListener> showListeners = Collections.synchronizedMap(new HashMap<String, TapsellAdShowListener>());


    /**
     * Creates the single instance lazily. The method is synchronized, so concurrent first calls
     * get the same object.
     */
    public static synchronized TapsellShowListenerManager getInstance() {
        if (instance == null) {
            try {
                instantiation_lock.acquire();
            } catch (Exception e) {
                ErrorLogger.logError("TapsellShowListenerManager", e);
            }

            if (instance == null) {
                instance = new TapsellShowListenerManager();
            }
            instantiation_lock.release();
        }
        return instance;
    }

    /**
     * Only rewarded ads with a non-null suggestion id and a subscribed listener are reported. The
     * listener for that ad gets onRewarded first, then the static listener gets onAdShowFinished.
     * The static listener is also skipped when the ad has no subscription of its own.
     */
    public void adShowFinished(final TapsellAd ad, final boolean rewarded) {
        if (ad != null && ad.getAdSuggestion() != null && ad.getAdSuggestion().getSuggestionId() != null) {
            final String suggestionId = ad.getAdSuggestion().getSuggestionId().toString();
            if (ad.isRewardedAd() && showListeners.containsKey(suggestionId)) {
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        TapsellAdShowListener currentListener = showListeners.get(suggestionId);
                        if (currentListener != null) {
                            currentListener.onRewarded(rewarded);
                        }
                        if (listener != null) {
                            listener.onAdShowFinished(ad, rewarded);
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike adShowFinished, this method does not null-check the ad, its suggestion or its id, so
     * callers must pass a fully populated ad.
     */
    public void notifyAdClicked(final TapsellAd ad) {
        final String suggestionId = ad.getAdSuggestion().getSuggestionId().toString();
        if (showListeners.containsKey(suggestionId)) {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TapsellAdShowListener currentListener = showListeners.get(suggestionId);
                    if (currentListener != null) {
                        currentListener.onAdClicked();
                    }
                }
            });
        }
    }

    /**
     * Calls both onClosed overloads, the one with no argument first.
     */
    public void notifyAdClosed(final TapsellAd ad) {
        final String suggestionId = ad.getAdSuggestion().getSuggestionId().toString();
        if (showListeners.containsKey(suggestionId)) {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TapsellAdShowListener currentListener = showListeners.get(suggestionId);
                    if (currentListener != null) {
                        currentListener.onClosed();
                        currentListener.onClosed(ad);
                    }
                }
            });
        }
    }

    /**
     * Takes the id string directly, so no TapsellAd object is needed. The error message is fixed.
     */
    public void notifyAdError(final String suggestionId) {
        if (showListeners.containsKey(suggestionId)) {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TapsellAdShowListener currentListener = showListeners.get(suggestionId);
                    if (currentListener != null) {
                        currentListener.onError("There was an unexpected error while trying to show the ad.");
                    }
                }
            });
        }
    }

    /**
     * As in notifyAdClosed, onOpened with no argument is called before onOpened(ad).
     */
    public void notifyAdOpened(final TapsellAd ad) {
        final String suggestionId = ad.getAdSuggestion().getSuggestionId().toString();
        if (showListeners.containsKey(suggestionId)) {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    TapsellAdShowListener currentListener = showListeners.get(suggestionId);
                    if (currentListener != null) {
                        currentListener.onOpened();
                        currentListener.onOpened(ad);
                    }
                }
            });
        }
    }

    public void removeAdShowListener(String suggestionId) {
        showListeners.remove(suggestionId);
    }

    public void setAdRewardCallback(TapsellRewardListener listener) {
        TapsellShowListenerManager.listener = listener;
    }

    /**
     * A null listener is ignored and does not clear an existing entry. A second subscription for
     * the same id replaces the first.
     */
    public void subscribeAdShowCallbacks(String suggestionId, TapsellAdShowListener adShowListener) {
        if (adShowListener != null) {
            showListeners.put(suggestionId, adShowListener);
        }

    }
}
