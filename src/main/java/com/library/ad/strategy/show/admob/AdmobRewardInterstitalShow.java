package com.library.ad.strategy.show.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.common.GoogleApiAvailability;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.RewardBaseShow;

/**
 * Shows an AdMob rewarded interstitial on the current activity. The ad is kept in a field so later
 * callbacks can clear it.
 */
public class AdmobRewardInterstitalShow extends RewardBaseShow<RewardedInterstitialAd> {
    private RewardedInterstitialAd mRewardedInterstitialAd;

    public AdmobRewardInterstitalShow(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean interstitialShow(RewardedInterstitialAd ad) {
        // The ad is stored before the checks, so the field holds it even when false is returned.
        mRewardedInterstitialAd = ad;
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        // Google Play services must be available
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AdLibraryContext.getActivity()) != 0) {
            return false;
        }
        // The callback must be set before show() so that this display's show, click and dismissal
        // events are delivered.
        mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                adEventListener.onClick(mAdInfo, 0);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The field is cleared on dismissal or reward, since a full-screen AdMob ad is
                // shown only once.
                mRewardedInterstitialAd = null;
                adEventListener.onClose(mAdInfo, 0);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                adEventListener.onRewardedAdFailedToShow(mAdInfo, 0);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                adEventListener.onShow(mAdInfo, 0);
            }
        });
        // The reward and the dismissal each clear the field, whichever comes first.
        mRewardedInterstitialAd.show(AdLibraryContext.getActivity(), new OnUserEarnedRewardListener() {

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                mRewardedInterstitialAd = null;
                adEventListener.onUserEarnedReward(mAdInfo, 0);
            }
        });
        // True only means show() was called; display failures arrive through
        // onAdFailedToShowFullScreenContent.
        return true;
    }

}
