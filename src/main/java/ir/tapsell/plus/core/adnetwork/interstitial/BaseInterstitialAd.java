/*
 * An empty BaseAd subtype that interstitial ads share without adding members.
 */
package ir.tapsell.plus.core.adnetwork.interstitial;

import ir.tapsell.plus.core.adnetwork.BaseAd;

public abstract class BaseInterstitialAd extends BaseAd {
}
