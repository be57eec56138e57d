/*
 * All fields are final and copied at construction, so a report never changes afterwards.
 */
package ir.tapsell.plus.model;

/**
 * A request event or impression report: which network of the waterfall did what.
 */
public class WaterfallReportModel {
    public final String zoneId;
    public final AdNetworkEnum adNetwork;
    public final String adNetworkZoneId;
    public final String status;
    public final String message;

    /**
     * zone must not be null: its network and zone id are read here, and a null zone throws
     * NullPointerException.
     */
    public WaterfallReportModel(String zoneId, ZoneModel zone, String status, String message) {
        this.zoneId = zoneId;
        this.adNetwork = zone.getAdNetwork();
        this.adNetworkZoneId = zone.getZoneId();
        this.status = status;
        this.message = message;
    }
}
