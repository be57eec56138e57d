/*
 * Pairs one network with its parameters from the list; both are set only by the constructor, have
 * no setters, and either may be null.
 */
package ir.tapsell.plus.model;

public class AdNetworkModel {
    private AdNetworkEnum adNetwork;
    private AdNetworkParamsModel params;

    public AdNetworkModel(AdNetworkEnum adNetwork, AdNetworkParamsModel params) {
        this.adNetwork = adNetwork;
        this.params = params;
    }

    public AdNetworkEnum getAdNetwork() {
        return adNetwork;
    }

    public AdNetworkParamsModel getParams() {
        return params;
    }
}
