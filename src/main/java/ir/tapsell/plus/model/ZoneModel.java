/*
 * Getters only; nothing here sets the fields, so a plain instance returns null for both.
 */
package ir.tapsell.plus.model;

/**
 * One step of a waterfall: a network and that network's zone id.
 */
public class ZoneModel {
    private AdNetworkEnum adNetwork;
    private String zoneId;

    public AdNetworkEnum getAdNetwork() {
        return adNetwork;
    }

    public String getZoneId() {
        return zoneId;
    }
}
