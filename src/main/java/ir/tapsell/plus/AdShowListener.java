package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

/**
 * A listener for ad show events.
 *
 */
public abstract class AdShowListener implements NoProguard {

    /**
     * Called when an ad is opened.
     *
     * @param tapsellPlusAdModel The ad model object.
     */
    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {

    }

    /**
     * Called when showing the ad fails.
     *
     * @param error The error details.
     */
    public void onError(TapsellPlusErrorModel error) {

    }

    /**
     * Called when an ad is closed.
     *
     * @param tapsellPlusAdModel The ad model object.
     */
    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {

    }

    /**
     * Called when an ad is rewarded.
     *
     * @param tapsellPlusAdModel The ad model object.
     */
    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {

    }
}
