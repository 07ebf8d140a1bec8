package com.library.ad.strategy.request.applovin;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;

/**
 * Loads an AppLovin MAX banner and hands the view itself on as the resource. The view is built and
 * sized before loading, because that same instance is what later gets attached.
 */
public class ApplovinBannerRequest extends BaseAdRequest implements MaxAdViewAdListener {
    private MaxAdView adView;

    public ApplovinBannerRequest(@NonNull String unitId) {
        super( "ALV",unitId);
    }

    @Override
    public boolean performLoad(int priority) {

        // Building a MAX view needs an Activity, so without one the load is declined. A place id
        // equal to AdUtil.CANCELID is declined the same way.
        if (AdLibraryContext.getActivity()==null){return false;}
        if (AdUtil.CANCELID.equals(getPlaceId())) {return false;}

        adView = new MaxAdView(getUnitId(), AdLibraryContext.getActivity()/* Activity context */);
        adView.setListener(this);

        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Get the adaptive banner height.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(AdLibraryContext.getActivity()).getHeight();
        // The adaptive size is given in dp, but LayoutParams take pixels.
        int heightPx = AppLovinSdkUtils.dpToPx(AdLibraryContext.getInstance(), heightDp);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        // Set background or background color for banners to be fully functional
        adView.setExtraParameter("adaptive_banner", "true");

        adView.setBackgroundColor(getColor());
        adView.setListener(this);

        adView.loadAd();

        return true;
    }


    /**
     * Hook for the banner background. 0 is a fully transparent colour int; subclasses override it
     * to show a colour.
     */
    public int getColor() {
        return 0;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        requestSuccess("network_success", createResource(adView));

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) { }

    @Override
    public void onAdClicked(MaxAd ad) {
        getInnerAdEventListener().onClick(getAdInfo(),0);

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.e("TAG", "onAdLoadFailed: "+error );

        requestFailure("network_failure", error);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

    @Override
    public void onAdExpanded(final MaxAd ad) {}

    @Override
    public void onAdCollapsed(final MaxAd ad) {}
}
