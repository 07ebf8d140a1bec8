package com.library.ad.strategy.function;

import com.library.ad.core.AdInfo;
import com.library.ad.core.AdScheduler;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.BaseResource;
import com.library.ad.core.OnItemRequestListener;
import com.library.ad.core.OnRequestListener;
import com.library.ad.data.bean.RequestConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 先串行加载第一个请求，失败后并行加载剩余全部请求
 **/
public class StrategyC extends BaseStrategy {

    public StrategyC(String placeId, List<RequestConfig> requestConfigList) {
        super(placeId, requestConfigList);
    }

    @Override
    public void load() {
        if (requests != null && requests.size() > 0) {
            // The first request is removed from the list, so the parallel stage that runs after a
            // failure never loads it again.
            BaseAdRequest request = requests.remove(0);
            AdScheduler.load(reference, request).into(container).addRequestListener(mRequestListener).start();
        }
    }

    private boolean isSuccess = false;

    OnRequestListener mRequestListener = new OnRequestListener.Adapter() {
        @Override
        public void onStart() {
            if (requestListener != null) {
                requestListener.onStart();
            }
        }

        @Override
        public void onSuccess(AdInfo adInfo) {
            if (requestListener != null) {
                requestListener.onSuccess(adInfo);
            }
        }

        @Override
        public void onFailure(AdInfo adInfo) {
            // With no requests left, the failure goes straight to the inner listener; otherwise
            // the rest are loaded together.
            if (requests.size() > 0) {
                List<BaseAdRequest> list = new ArrayList<>(0);
                list.addAll(requests);
                // The list is cleared before the parallel load starts, so a later failure callback
                // finds it empty and reports failure instead of loading again.
                requests.clear();
                AdScheduler.load(list, reference).into(container)
                        .addParallelRequestListener(itemRequestListener).start(true);
            } else {
                innerRequestListener.onFailure(adInfo);
            }
        }
    };

    OnItemRequestListener itemRequestListener = new OnItemRequestListener.Adapter() {

        @Override
        public void onSuccess(BaseAdRequest<?> request, BaseAdResult<?> result, BaseResource<?> resource) {
            // Several parallel items can succeed; only the first is forwarded. The flag is never
            // reset.
            if (isSuccess) {
                return;
            }
            isSuccess = true;
            if (requestListener != null) {
                requestListener.onSuccess(request.getAdInfo());
            }
        }

        @Override
        public void onAllFinish(boolean isSuccess) {
            // This parameter hides the field and holds the scheduler's overall result for the
            // batch.
            if (!isSuccess) {
                innerRequestListener.onFailure(null);
            }
        }
    };

    @Override
    public String toString() {
        return "串+并 " + super.toString();
    }

}
