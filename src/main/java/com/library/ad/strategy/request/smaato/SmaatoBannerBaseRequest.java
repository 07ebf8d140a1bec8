package com.library.ad.strategy.request.smaato;

import androidx.annotation.NonNull;

import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

/**
 * Loads one Smaato banner as a BannerView. The "SMA" tag must match the case ShowFactory uses to
 * choose SmaatoBannerShow.
 */
public class SmaatoBannerBaseRequest extends BaseAdRequest<BannerView> {

    public SmaatoBannerBaseRequest(@NonNull String unitId) {
        super("SMA", unitId);
    }


    @Override
    public boolean performLoad(int priority) {
        // A BannerView needs an activity context, so without a current activity the load is
        // refused.
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        // A place id equal to AdUtil.CANCELID is refused before any SDK call.
        if (AdUtil.CANCELID.equals(getPlaceId())){
            return false;
        }
        BannerView bannerView = new BannerView(AdLibraryContext.getActivity());
        bannerView.loadAd(getUnitId(), BannerAdSize.XX_LARGE_320x50);
        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {
                // The loaded view itself becomes the resource.
                requestSuccess("network_success",createResource(bannerView));
            }

            @Override
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
                requestFailure("network_failure",bannerError);
            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {
                if (getInnerAdEventListener() != null){
                    // Events are forwarded only when an inner listener is set. Position is always
                    // 0 because there is one banner per request.
                    getInnerAdEventListener().onShow(getAdInfo(),0);
                }
            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {
                if (getInnerAdEventListener() != null){
                    getInnerAdEventListener().onClick(getAdInfo(),0);
                }
            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {
                if (getInnerAdEventListener() != null){
                    getInnerAdEventListener().onAdTimeOver(getAdInfo(),0);
                }
            }
        });
        return false;
    }



}
