/*
 * App-open path: ignores the container, passes only the resource's first ad to openShow, and
 * returns its answer unchanged.
 */
package com.library.ad.strategy.show;

import android.view.ViewGroup;

import com.library.ad.core.BaseAdResult;
import com.library.ad.core.BaseResource;

public abstract class OpenBaseShow<AdData> extends BaseShow<AdData> {
    public OpenBaseShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean show(ViewGroup container, BaseResource<AdData> resource) {
        return openShow(resource.get().get(0));
    }

    public abstract boolean openShow(AdData ad);
}
