package com.library.ad.strategy.request.smaato;

import androidx.annotation.NonNull;

import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

/**
 * Loads one Smaato interstitial. The "SMA" tag makes ShowFactory choose SmaatoInterstitialShow to
 * display it.
 */
public class SmaatoInterstitialAdBaseRequest extends BaseAdRequest<InterstitialAd> {

    public SmaatoInterstitialAdBaseRequest(@NonNull String unitId) {
        super("SMA", unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        // An activity is required here, although the SDK load call takes only the unit id and
        // listener.
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        if (AdUtil.CANCELID.equals(getPlaceId())){
            return false;
        }
        Interstitial.loadAd(getUnitId(),eventListener);
        return false;
    }

    /**
     * One listener per request object handles both the load result and the later display events of
     * the loaded ad.
     */
    com.smaato.sdk.interstitial.EventListener eventListener = new EventListener() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            requestSuccess("network_success",createResource(interstitialAd));
        }

        @Override
        public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
            requestFailure("network_failure",interstitialRequestError);
        }

        @Override
        public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
            if (getInnerAdEventListener() != null){
                getInnerAdEventListener().onShow(getAdInfo(),0);
            }
        }

        // Opening is not reported. The impression callback is what signals a show.
        @Override
        public void onAdOpened(@NonNull InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
            if (getInnerAdEventListener() != null){
                getInnerAdEventListener().onClose(getAdInfo(),0);
            }
        }

        @Override
        public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
            if (getInnerAdEventListener() != null){
                getInnerAdEventListener().onClick(getAdInfo(),0);
            }
        }

        @Override
        public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
            // A display error after a successful load is reported through requestFailure with the
            // same "network_failure" tag as a load failure.
            requestFailure("network_failure",interstitialError);
        }

        @Override
        public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
            if (getInnerAdEventListener() != null){
                // Only forwarded when an inner listener is set, with position 0.
                getInnerAdEventListener().onAdTimeOver(getAdInfo(),0);
            }
        }
    };


}
