/*
 * The ad kind that AdRequestParameters and WaterfallRequestModel each carry.
 */
package ir.tapsell.plus.model;

public enum AdTypeEnum {
    UNKNOWN,
    INTERSTITIAL,
    REWARDED_VIDEO,
    NATIVE_BANNER,
    NATIVE_VIDEO,
    STANDARD_BANNER
}
