/*
 * getId returns the constructor's first argument as given, null or blank included;
 * ValidationUtils.isInvalidId is a check for such ids.
 */
package ir.tapsell.plus.model;

/**
 * A network's identifier from the ad network list: its app id (Tapsell: the app key). No network
 * reads the second key that the list may give.
 */
public class AdNetworkParamsModel {
    private String id;

    public AdNetworkParamsModel(String id, String signature) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
