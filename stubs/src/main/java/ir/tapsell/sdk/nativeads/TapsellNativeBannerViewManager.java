/*
 * Stand-in for the base ad SDK's native banner view manager; the plug-in only holds it.
 */
package ir.tapsell.sdk.nativeads;

public class TapsellNativeBannerViewManager {
}
