/*
 * Deprecated static hooks for rewarded adapter listeners; both methods have empty bodies and
 * ignore their argument.
 */
package mediation.adapter.rewarded;

import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

public final class RewardedAdapterListeners
{
    @Deprecated
    public static void notifyRewardedShown(MaxRewardedAdapterListener adapterListener)
    {
    }

    @Deprecated
    public static void notifyRewardedHidden(final MaxRewardedAdapterListener adapterListener)
    {
    }
}
