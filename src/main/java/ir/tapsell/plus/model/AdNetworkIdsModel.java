/*
 * Public fields only; an id stays null for any network not yet set.
 */
package ir.tapsell.plus.model;

/**
 * The identifiers of the networks initialised so far; sent with the ad network list request.
 */
public class AdNetworkIdsModel {
    public String tapsellId;
    public String adMobId;
    public String facebookId;
}
