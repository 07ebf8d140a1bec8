/*
 * A video show that never shows. videoShow ignores its ad and always returns false.
 */
package com.library.ad.strategy.show.ttad;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.VideoBaseShow;

/**
 * No request of Pangle video loads an ad (no place uses it), so there is nothing to show.
 */
public class TTAdNativeShow extends VideoBaseShow<Object> {
    public TTAdNativeShow(BaseAdResult adResult) {
        super(adResult);
    }

    @Override
    public boolean videoShow(Object ad) {
        return false;
    }
}
