/*
 * Deprecated static hooks for rewarded ad listeners. Both methods take a listener and a non-null
 * ad, and both have empty bodies.
 */
package mediation.rewarded;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public final class RewardedAdListeners
{
    @Deprecated
    public static void notifyRewardedShown(MaxRewardedAdListener adListener, @NonNull MaxAd ad)
    {
    }

    @Deprecated
    public static void notifyRewardedHidden(MaxRewardedAdListener adListener, @NonNull MaxAd ad)
    {
    }
}
