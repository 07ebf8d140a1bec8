/*
 * Shows an AdMob rewarded ad on the current activity. Show, click, close and failure go through
 * the shared full-screen callback, while the reward goes through a separate listener passed to
 * show().
 */
package com.library.ad.strategy.show.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.VideoBaseShow;

public class AdmobVideoShow extends VideoBaseShow<RewardedAd> {
    public AdmobVideoShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean videoShow(RewardedAd ad) {
        // Without an activity, false is returned before either callback is set.
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        ad.setFullScreenContentCallback(new AdmobFullScreenCallback(this, mAdInfo, adEventListener));
        ad.show(AdLibraryContext.getActivity(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // The reward is reported only here; the full-screen callback never calls
                // onUserEarnedReward.
                adEventListener.onUserEarnedReward(mAdInfo, 0);
            }
        });
        return true;
    }
}
