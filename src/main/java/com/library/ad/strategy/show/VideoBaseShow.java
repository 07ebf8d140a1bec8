/*
 * Base for video shows. show() ignores the container, hands only the first ad of the resource to
 * videoShow and returns videoShow's answer as the show result, so false means the video did not
 * start.
 */
package com.library.ad.strategy.show;

import android.view.ViewGroup;

import com.library.ad.core.BaseAdResult;
import com.library.ad.core.BaseResource;

public abstract class VideoBaseShow<AdData> extends BaseShow<AdData> {
    public VideoBaseShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean show(ViewGroup container, BaseResource<AdData> resource) {
        return videoShow(resource.get().get(0));
    }

    public abstract boolean videoShow(AdData ad);
}
