package com.library.ad.strategy.function;

import com.library.ad.core.BaseAdRequest;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.strategy.request.batmobi.BatmobiBaseBannerRequest;
import com.library.ad.strategy.request.batmobi.BatmobiBaseInterstitialRequest;
import com.library.ad.strategy.request.batmobi.BatmobiBaseNativeRequest;

public class RequestFactory {

    /**
     * BaseRequestFactory is tried first. BM is handled only when it returns null. Unknown source
     * and type pairs still return null.
     */
    public static BaseAdRequest getRequest(RequestConfig config) {
        BaseAdRequest request = BaseRequestFactory.getRequest(config);
        if (request != null)
            return request;

        int adType = config.adType;
        switch (config.source) {
            case "BM":
                if (adType == 1) {
                    request = new BatmobiBaseNativeRequest(config.unitId);
                } else if (adType == 3) {
                    request = new BatmobiBaseInterstitialRequest(config.unitId);
                } else if (adType == 2) {
                    request = new BatmobiBaseBannerRequest(config.unitId);
                }
                break;
        }
        return request;
    }
}
