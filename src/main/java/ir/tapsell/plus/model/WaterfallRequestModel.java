/*
 * Carries only the ad type for which a waterfall is requested.
 */
package ir.tapsell.plus.model;

public class WaterfallRequestModel {
    public final AdTypeEnum adType;

    public WaterfallRequestModel(AdTypeEnum adType) {
        this.adType = adType;
    }
}
