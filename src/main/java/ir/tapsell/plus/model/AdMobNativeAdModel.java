/*
 * Extends the ad model with the zone id on AdMob's own side; that field is final and is serialised
 * beside responseId and zoneId when sent to Unity.
 */
package ir.tapsell.plus.model;

/**
 * Answers a Unity native request whose waterfall reached AdMob: Unity loads the AdMob ad itself
 * and reports back through the sendAdMobNativeAd* calls.
 */
public class AdMobNativeAdModel extends TapsellPlusAdModel {
    public final String adMobZoneId;

    public AdMobNativeAdModel(String responseId, String zoneId, String adMobZoneId) {
        super(responseId, zoneId);
        this.adMobZoneId = adMobZoneId;
    }
}
