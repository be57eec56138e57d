package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

/**
 * A callback for ad request results.
 *
 */
public abstract class AdRequestCallback implements NoProguard {

    /**
     * Called with the ad model of a successful request.
     *
     * @param tapsellPlusAdModel The loaded ad model object.
     */
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {

    }

    /**
     * Called when the ad request fails.
     *
     * @param message Error message.
     */
    public void error(String message) {

    }
}
