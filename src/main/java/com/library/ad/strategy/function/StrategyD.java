package com.library.ad.strategy.function;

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
 * 先并行加载前两个请求，失败后并行加载剩余全部请求
 **/
public class StrategyD extends BaseStrategy {

    public StrategyD(String placeId, List<RequestConfig> requestConfigList) {
        super(placeId, requestConfigList);
    }

    @Override
    public void load() {
        if (requests != null && requests.size() > 0) {
            // Takes at most two requests; if only one remains, the first batch holds just that
            // one.
            List<BaseAdRequest> requestList = new ArrayList<>(2);
            {
                requestList.add(requests.remove(0));
                if (requests.size() > 0) {
                    requestList.add(requests.remove(0));
                }
            }
            AdScheduler.load(requestList, reference).into(container)
                    .addParallelRequestListener(itemRequestListener).start(true);
        }
    }

    private boolean isStart = false;
    private boolean isSuccess = false;

    OnItemRequestListener itemRequestListener = new OnItemRequestListener.Adapter() {
        @Override
        public void onStart(String name) {
            // Every parallel item reports a start, in both batches; only the first is forwarded.
            if (!isStart) {
                isStart = true;
                if (requestListener != null) {
                    requestListener.onStart();
                }
            }
        }

        @Override
        public void onSuccess(BaseAdRequest<?> request, BaseAdResult<?> result, BaseResource<?> resource) {
            // Only the first success across both batches reaches the outer listener.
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
            if (!isSuccess) {
                // The first failed batch starts the second with the same listener. When that one
                // fails, the list is already empty, so failure is reported once.
                if (requests.size() > 0) {
                    List<BaseAdRequest> list = new ArrayList<>(0);
                    list.addAll(requests);
                    requests.clear();
                    AdScheduler.load(list, reference).into(container)
                            .addParallelRequestListener(itemRequestListener).start(true);
                } else {
                    innerRequestListener.onFailure(null);
                }
            }
        }
    };

    @Override
    public String toString() {
        return "并+并 " + super.toString();
    }

}
