/*
 * Only the two ids come through the constructor; the text and image-URL fields stay null until set
 * and are serialised under their own names.
 */
package ir.tapsell.plus.model;

/**
 * An opened native ad with the fields Unity draws.
 */
public class TapsellPlusNativeAdModel extends TapsellPlusAdModel {
    public String title;
    public String description;
    public String callToActionText;
    public String iconUrl;
    public String portraitImageUrl;
    public String landscapeImageUrl;

    public TapsellPlusNativeAdModel(String responseId, String zoneId) {
        super(responseId, zoneId);
    }
}
