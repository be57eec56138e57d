/*
 * Deprecated static hooks for rewarded-interstitial adapter listeners. Both methods have empty
 * bodies and do nothing with the listener they receive.
 */
package mediation.adapter.rewarded;

import com.applovin.mediation.adapter.listeners.MaxRewardedInterstitialAdapterListener;

public final class RewardedInterstitialAdapterListeners
{
    @Deprecated
    public static void notifyRewardedInterstitialShown(final MaxRewardedInterstitialAdapterListener adapterListener)
    {
    }

    @Deprecated
    public static void notifyRewardedInterstitialHidden(final MaxRewardedInterstitialAdapterListener adapterListener)
    {
    }
}
