package com.norrorio.optimization.ad.nq;

import android.content.Context;

import com.norrorio.optimization.R;

/**
 * Only the view id is overridden here; all other behavior comes from BaseNqFamilyAdView.
 */
public class NqFamilyUninstallView extends BaseNqFamilyAdView {

	public NqFamilyUninstallView(Context context) {
		super(context);
	}

	@Override
	public int getViewId() {
		return R.layout.full_screen_ad_view;
	}
}
