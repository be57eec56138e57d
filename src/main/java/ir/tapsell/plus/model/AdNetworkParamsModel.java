package ir.tapsell.plus.model;

/**
 * A network's identifiers from the ad network list: its app id (Tapsell: the app key) and, for the
 * networks that have one, a second key.
 */
public class AdNetworkParamsModel {
    private String id;
    private String signature;

    public AdNetworkParamsModel(String id, String signature) {
        this.id = id;
        this.signature = signature;
    }

    public String getId() {
        return id;
    }

    public String getSignature() {
        return signature;
    }
}
