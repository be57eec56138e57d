/* Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: told when the user earns the reward. */
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    /** The reward's type and amount are not read by the project, so none is passed. */
    void onUserEarnedReward();
}
