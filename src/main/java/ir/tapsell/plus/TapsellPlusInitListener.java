package ir.tapsell.plus;

import ir.tapsell.plus.core.adnetwork.AdNetworkError;
import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * A callback interface for handling initialization results.
 *
 */
public interface TapsellPlusInitListener extends NoProguard {
    /**
     * Called when initialization succeeds.
     *
     * @param adNetworks The ad network identifier.
     */
    void onInitializeSuccess(AdNetworkEnum adNetworks);

    /**
     * Called when initialization fails.
     *
     * @param adNetworks The ad network identifier.
     * @param error      The error details.
     */
    void onInitializeFailed(AdNetworkEnum adNetworks, AdNetworkError error);
}
