/*
 * An empty BaseAd subtype that rewarded video ads share without adding members.
 */
package ir.tapsell.plus.core.adnetwork.rewarded;

import ir.tapsell.plus.core.adnetwork.BaseAd;

public abstract class BaseRewardedVideoAd extends BaseAd {
}
