package com.library.ad.strategy.show;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.adcolony.AdcolonyBannerShow;
import com.library.ad.strategy.show.adcolony.AdcolonyInterstitialShow;
import com.library.ad.strategy.show.admob.AdmobBannerShow;
import com.library.ad.strategy.show.admob.AdmobInterstitialShow;
import com.library.ad.strategy.show.admob.AdmobOpenShow;
import com.library.ad.strategy.show.admob.AdmobRewardInterstitalShow;
import com.library.ad.strategy.show.admob.AdmobVideoShow;
import com.library.ad.strategy.show.applovin.ApplovinBannerShow;
import com.library.ad.strategy.show.applovin.ApplovinOpenShow;
import com.library.ad.strategy.show.applovin.ApplovinVideoShow;
import com.library.ad.strategy.show.applovin.ApplovininterstitialShow;
import com.library.ad.strategy.show.batmobi.BatmobiBannerShow;
import com.library.ad.strategy.show.batmobi.BatmobiInterstitialShow;
import com.library.ad.strategy.show.facebook.FacebookBannerShow;
import com.library.ad.strategy.show.facebook.FacebookInterstitialShow;
import com.library.ad.strategy.show.smaato.SmaatoBannerShow;
import com.library.ad.strategy.show.smaato.SmaatoInterstitialShow;
import com.library.ad.strategy.show.ttad.TTAdBannerShow;
import com.library.ad.strategy.show.ttad.TTAdInstersititalShow;
import com.library.ad.strategy.show.ttad.TTAdNativeShow;

/**
 * Maps an ad source tag to the display class for one ad format. The tags must match those the
 * request classes pass to BaseAdRequest, such as "SMA" and "CSJ".
 */
public class ShowFactory {
    public static BannerBaseShow getBannerShow(BaseAdResult adResult){
        String source = adResult.getAdSource();
        BannerBaseShow result =null;
        // A switch on a null String throws NullPointerException. An unknown tag falls through and
        // returns null, so callers must check the result.
        switch (source){
            case "AM":
                result = new AdmobBannerShow(adResult);
                break;
            case "FB":
                result = new FacebookBannerShow(adResult);
                break;
            case "BM":
                result = new BatmobiBannerShow(adResult);
                break;
            case "ALV":
                result = new ApplovinBannerShow(adResult);
                break;
            case "ADC":
                result = new AdcolonyBannerShow(adResult);
                break;
            case "SMA":
                result = new SmaatoBannerShow(adResult);
                break;
            case "CSJ":
                result = new TTAdBannerShow(adResult);
                break;
        }
        return result;
    }

    /**
     * Interstitials cover the same seven sources as banners. Any other tag returns null.
     */
    public static InterstitialBaseShow getInterstitialShow(BaseAdResult adResult){
        String source = adResult.getAdSource();
        InterstitialBaseShow result= null;
        switch (source){
            case "AM":
                result = new AdmobInterstitialShow(adResult);
                break;
            case "FB":
                result = new FacebookInterstitialShow(adResult);
                break;
            case "ADC":
                result = new AdcolonyInterstitialShow(adResult);
                break;
            case "ALV":
                result = new ApplovininterstitialShow(adResult);
                break;
            case "BM":
                result = new BatmobiInterstitialShow(adResult);
                break;
            case "SMA":
                result = new SmaatoInterstitialShow(adResult);
                break;
            case "CSJ":
                result = new TTAdInstersititalShow(adResult);
                break;
        }
        return result;
    }

    /**
     * Only "AM" and "ALV" have an open-ad display. Every other source gets null.
     */
    public static OpenBaseShow getOpenShow(BaseAdResult adResult){
        OpenBaseShow result=null;
        String source = adResult.getAdSource();
        switch (source){
            case "AM":
                result = new AdmobOpenShow(adResult);
                break;
            case "ALV":
                result = new ApplovinOpenShow(adResult);
                break;
        }
        return result;
    }

    /**
     * Rewarded display exists only for "AM".
     */
    public static RewardBaseShow getRewardShow(BaseAdResult adResult){
        String source = adResult.getAdSource();
        RewardBaseShow result=null;
        switch (source){
            case "AM":
                result = new AdmobRewardInterstitalShow(adResult);
                break;
        }
        return result;
    }

    /**
     * Video supports "AM", "CSJ" and "ALV". Any other tag returns null.
     */
    public static VideoBaseShow getVideoShow(BaseAdResult adResult){
        String source = adResult.getAdSource();
        VideoBaseShow result=null;
        switch (source){
            case "AM":
                result = new AdmobVideoShow(adResult);
                break;
            // "CSJ" video is displayed through the native show class.
            case "CSJ":
                result = new TTAdNativeShow(adResult);
                break;
            case "ALV":
                result = new ApplovinVideoShow(adResult);
                break;
        }
        return result;
    }
}
