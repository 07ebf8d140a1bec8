// Stand-in for the AdMob SDK's OnUserEarnedRewardListener (a blank ad grants no reward).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem item);
}
