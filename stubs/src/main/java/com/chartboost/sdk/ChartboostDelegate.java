/* Stand-in for Chartboost's ChartboostDelegate: rewarded video events, each a no-op by default. */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Only rewarded video callbacks; Chartboost's delegate also has interstitial ones.
 */
public abstract class ChartboostDelegate {
    public void didCacheRewardedVideo(String location) {}

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {}

    public void didDisplayRewardedVideo(String location) {}

    public void didClickRewardedVideo(String location) {}

    public void didCompleteRewardedVideo(String location, int reward) {}

    public void didCloseRewardedVideo(String location) {}

    public void didDismissRewardedVideo(String location) {}
}
