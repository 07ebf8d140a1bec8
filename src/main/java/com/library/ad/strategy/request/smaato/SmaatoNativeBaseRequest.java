package com.library.ad.strategy.request.smaato;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.library.ad.AdLibraryContext;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.utils.AdUtil;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.NativeAdRequest;
import com.smaato.sdk.sys.Lifecycling;

/**
 * The request object is itself the SDK listener, so every callback reports against this request's
 * ad info.
 */
public class SmaatoNativeBaseRequest extends BaseAdRequest<NativeAdRenderer> implements NativeAd.Listener {

    public SmaatoNativeBaseRequest(@NonNull String unitId) {
        super("SMA", unitId);
    }


    @Override
    public boolean performLoad(int priority) {
        // The load needs a reference to bind the ad's lifecycle to. Without one it returns false
        // before any other check.
        if (reference == null) {
            return false;
        }
        if (AdLibraryContext.getActivity() == null) {
            return false;
        }
        if (AdUtil.CANCELID.equals(getPlaceId())){
            return false;
        }
        // A new request is built on every load from the current unit id.
        NativeAdRequest nativeAdRequest = NativeAdRequest
                .builder()
                .adSpaceId(getUnitId())
                .shouldReturnUrlsForImageAssets(false)
                .build();
        // An exception while starting the load is printed and turned into a false result instead
        // of propagating.
        try {
            if (reference instanceof Activity) {
                // Lifecycling.of ties the native ad to the activity's lifecycle.
                NativeAd.loadAd(Lifecycling.of(((Activity)reference)), nativeAdRequest, this);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onAdLoaded(@NonNull NativeAd nativeAd, @NonNull NativeAdRenderer nativeAdRenderer) {
        requestSuccess("network_success",createResource(nativeAdRenderer));
    }

    @Override
    public void onAdFailedToLoad(@NonNull NativeAd nativeAd, @NonNull NativeAdError nativeAdError) {
        // The error is passed in its string form. The banner and interstitial requests pass the
        // error object instead.
        requestFailure("network_failure",nativeAdError.toString());
    }

    @Override
    public void onAdImpressed(@NonNull NativeAd nativeAd) {
        // Forwarded only when an inner listener is set, always with position 0.
        if (getInnerAdEventListener() != null){
            getInnerAdEventListener().onShow(getAdInfo(),0);
        }
    }

    @Override
    public void onAdClicked(@NonNull NativeAd nativeAd) {
        if (getInnerAdEventListener() != null){
            getInnerAdEventListener().onClick(getAdInfo(),0);
        }
    }

    @Override
    public void onTtlExpired(@NonNull NativeAd nativeAd) {
        if (getInnerAdEventListener() != null){
            getInnerAdEventListener().onAdTimeOver(getAdInfo(),0);
        }
    }


}
