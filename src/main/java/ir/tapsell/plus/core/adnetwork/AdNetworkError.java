/*
 * Immutable value built once for each failure, keeping the zone id, network, code and message
 * together. Only the message is read back, by BaseAdNetwork's show callback, which copies it into
 * a TapsellPlusErrorModel.
 */
package ir.tapsell.plus.core.adnetwork;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * A network's failure to initialise, load or show, with the network's own code where it has one.
 */
public class AdNetworkError {
    private final String zoneId;
    private final AdNetworkEnum adNetwork;
    private final int errorCode;
    private final String errorMessage;

    public AdNetworkError(String zoneId, AdNetworkEnum adNetwork, String errorMessage) {
        // Errors without a network code get 0.
        this(zoneId, adNetwork, 0, errorMessage);
    }

    public AdNetworkError(String zoneId, AdNetworkEnum adNetwork, int errorCode, String errorMessage) {
        this.zoneId = zoneId;
        this.adNetwork = adNetwork;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
