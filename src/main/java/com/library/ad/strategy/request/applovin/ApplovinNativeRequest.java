package com.library.ad.strategy.request.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

/**
 * Loads a MAX native ad into a view built from one of two binders. It keeps the last loaded ad so
 * that ad can be destroyed when a newer one arrives.
 */
public class ApplovinNativeRequest extends BaseAdRequest {
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedNativeAd;

    public ApplovinNativeRequest(@NonNull String unitId) {
        super( "ALV",unitId);
    }

    @Override
    public boolean performLoad(int priority) {
        if (AdLibraryContext.getActivity()==null){return false;}
        if (AdUtil.CANCELID.equals(getPlaceId())) {return false;}
        nativeAdLoader = new MaxNativeAdLoader(getUnitId(), AdLibraryContext.getActivity());

        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {

            }
        });

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                ad.getNativeAd().getStarRating();

                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( loadedNativeAd != null )
                {
                    // Only one loaded native ad is kept alive per request; the previous one is
                    // released through the loader that produced it.
                    nativeAdLoader.destroy( loadedNativeAd );
                }

                // Save ad for cleanup.
                loadedNativeAd = ad;

                // Unlike the other requests, this one also passes getAdResult() along with the
                // rendered view.
                requestSuccess("network_success",getAdResult(),createResource(nativeAdView));
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                requestFailure("network_failure", error);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                // Optional click callback
                getInnerAdEventListener().onClick(getAdInfo(),0);

            }
        } );

        if (AdLibraryContext.getActivity()==null){return false;}
        // Both binders must be set, even though only one is used. Otherwise no load starts and
        // false is returned, with the listener already attached to the loader.
        if (AdLibraryContext.getmMaxNativeAdViewBinder()!=null&&AdLibraryContext.getmMaxNativeAdViewBinder2()!=null){
            // getType() picks the layout: 2 uses the second binder, and every other value falls
            // back to the first.
            if (1==getType()){
                nativeAdLoader.loadAd( new MaxNativeAdView( AdLibraryContext.getmMaxNativeAdViewBinder(), AdLibraryContext.getActivity()) );
            }else if (2==getType()){
                nativeAdLoader.loadAd( new MaxNativeAdView( AdLibraryContext.getmMaxNativeAdViewBinder2(), AdLibraryContext.getActivity()) );
            }else {
                nativeAdLoader.loadAd( new MaxNativeAdView( AdLibraryContext.getmMaxNativeAdViewBinder(), AdLibraryContext.getActivity()) );
            }


            return true;
        }



        return false;
    }

    /**
     * Layout selector, defaulting to the first binder. Subclasses return 2 for the second.
     */
    public int getType() {
        return 1;
    }
}
