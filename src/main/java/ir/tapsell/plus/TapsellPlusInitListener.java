package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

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
    void onInitializeSuccess(AdNetworks adNetworks);

    /**
     * Called when initialization fails.
     *
     * @param adNetworks The ad network identifier.
     * @param error      The error details.
     */
    void onInitializeFailed(AdNetworks adNetworks, AdNetworkError error);
}
