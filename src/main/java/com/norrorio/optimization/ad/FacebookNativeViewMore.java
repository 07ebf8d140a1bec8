package com.norrorio.optimization.ad;

import android.content.Context;

import com.library.ad.strategy.view.FacebookNativeTemplateView;
import com.norrorio.optimization.R;

/**
 * Facebook native template that inflates only view_facebook_native_ad_more.
 */
public class FacebookNativeViewMore extends FacebookNativeTemplateView {

    public FacebookNativeViewMore(Context context) {
        super(context);
    }

    @Override
    public int[] layoutIds() {
        return new int[]{R.layout.view_facebook_native_ad_more};
    }

}
