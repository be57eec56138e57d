/*
 * Both fields are public and mutable; serialised with Gson they appear as responseId and zoneId
 * keys.
 */
package ir.tapsell.plus.model;

/**
 * What Unity and the callbacks get for an ad: its response id and zone id.
 */
public class TapsellPlusAdModel {
    public String responseId;
    public String zoneId;

    public TapsellPlusAdModel(String responseId, String zoneId) {
        this.responseId = responseId;
        this.zoneId = zoneId;
    }
}
