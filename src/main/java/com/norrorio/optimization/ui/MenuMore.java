package com.norrorio.optimization.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norrorio.optimization.R;
import com.library.ad.AdLibraryContext;
import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.ad.nq.NqFamilyRequest;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;

import java.util.ArrayList;
import java.util.List;

import anim.AnimatedDrawable;
import app.ui.loading.BitmapLoadingAnimator;

import network.ImageLoaderHelper;

import analytics.Analytics;
import premium.AdFreeCheck;
import binder.AdPackageBinder;

import app.usage.AdHelper;
import app.usage.ConfigHelper;
import app.usage.SystemUtils;

/**
 * Menu screen with settings and family entries and a single ad slot below them.
 */
public class MenuMore extends BaseActivity implements View.OnClickListener {


    public LinearLayout mRootLayout;
    public int mAdRequestCode = 0x83;
    public LinearLayout mAdContainer;

    public AnimatedDrawable mLoadingDrawable;
    public ImageView mLoadingIcon;

    /**
     * Native ad callbacks; only onAdLoaded changes the screen.
     */
    public NativeAd.Listener mNativeAdListener = new NativeAd.Listener() {
        @Override
        public void onAdClicked(@NonNull NativeAd ad) {
        }

        @Override
        public void onAdFailedToLoad(@NonNull NativeAd ad, @NonNull NativeAdError error) {
        }

        @Override
        public void onAdImpressed(@NonNull NativeAd ad) {
        }

        @Override
        public void onAdLoaded(@NonNull NativeAd ad, @NonNull NativeAdRenderer renderer) {
            final View adView = getLayoutInflater().inflate(R.layout.smaato_native_ad, null);
            // The whole ad view counts for impressions, while only the five child views filled
            // below register for clicks.
            renderer.registerForImpression(adView);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adView.findViewById(R.id.smaato_native_cta));
            clickableViews.add(adView.findViewById(R.id.smaato_native_image));
            clickableViews.add(adView.findViewById(R.id.smaato_native_icon));
            clickableViews.add(adView.findViewById(R.id.smaato_native_title));
            clickableViews.add(adView.findViewById(R.id.smaato_native_text));
            renderer.registerForClicks(clickableViews);
            NativeAdAssets assets = renderer.getAssets();
            ((TextView) adView.findViewById(R.id.smaato_native_title)).setText(assets.title());
            ((TextView) adView.findViewById(R.id.smaato_native_text)).setText(assets.text());
            ((TextView) adView.findViewById(R.id.smaato_native_cta)).setText(assets.cta());
            // The icon is optional. A failed load or a null bitmap leaves its view unchanged.
            if (assets.icon() != null) {
                ImageLoaderHelper.getInstance(getApplicationContext())
                        .loadImage(assets.icon().uri().toString(), new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                                if (container != null) {
                                    Bitmap bitmap = container.getBitmap();
                                    if (bitmap != null) {
                                        ((ImageView) adView.findViewById(R.id.smaato_native_icon)).setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
            }
            // Only the first image is shown.
            if (assets.images() != null && !assets.images().isEmpty()) {
                ImageLoaderHelper.getInstance(getApplicationContext())
                        .loadImage(((NativeAdAssets.Image) assets.images().get(0)).uri().toString(),
                                new ImageLoader.ImageListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }

                                    @Override
                                    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                                        if (container != null) {
                                            Bitmap bitmap = container.getBitmap();
                                            if (bitmap != null) {
                                                ((ImageView) adView.findViewById(R.id.smaato_native_image)).setImageBitmap(bitmap);
                                            }
                                        }
                                    }
                                });
            }
            // Added at once; the icon and image fill in later, when their loads return.
            mAdContainer.addView(adView);
        }

        @Override
        public void onTtlExpired(@NonNull NativeAd ad) {
        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Dispatches by view id, and other ids are ignored.
        if (id == R.id.setting_style_btn) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivitySafely(this, intent);

        } else if (id == R.id.family_btn) {
            startActivitySafely(this, new Intent(this, NqFamilyActivity.class));

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_more);
        initViews();
        // loadAds reads the ad container and loading views, so initViews must run first.
        loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root layout is shown again on every resume.
        mRootLayout.setVisibility(View.VISIBLE);
    }

    public final void initViews() {
        // 设置title
        TextView title = findViewById(R.id.action_bar_title);
        title.setText(R.string.more_title);
        mRootLayout = findViewById(R.id.root_layout);
        RelativeLayout settingStyleBtn = findViewById(R.id.setting_style_btn);
        RelativeLayout familyBtn = findViewById(R.id.family_btn);

        settingStyleBtn.setOnClickListener(this);
        familyBtn.setOnClickListener(this);
        mAdContainer = findViewById(R.id.ad_container);
        mLoadingIcon = findViewById(R.id.loading_icon);
        mLoadingDrawable = new AnimatedDrawable(new BitmapLoadingAnimator());
        mLoadingIcon.setImageDrawable(mLoadingDrawable);
    }

    /**
     * Shows an ad unless the user is ad-free or the "Ad" config is off (default on). It only
     * proceeds when the container has no children and isViewAlive reports false.
     */
    public final void loadAds() {
        boolean adFree = AdFreeCheck.isAdFree();
        if (adFree) {
            return;
        }
        if (mAdContainer.getChildCount() <= 0 && !SystemUtils.isViewAlive(mAdContainer)) {
            Boolean adEnabled = ConfigHelper.getConfigValue("Ad", true);
            if (!adEnabled) {
                return;
            }
            OnAdEventListener adListener = new OnAdEventListener() {
                @Override
                public void onShow(AdInfo info, int type) {
                    String s = info.getAdSource();
                    switch (s) {
                        // Only the "AM" source is logged; others are ignored.
                        case "AM":
                            Analytics.logEvent(null, "Admob Ad Impressions", "More Page Admob Ad Show", 0L, null);
                            break;
                    }
                }

                @Override
                public void onUserEarnedReward(AdInfo adInfo, int type) {

                }

                @Override
                public void onAdTimeOver(AdInfo adInfo, int type) {

                }

                @Override
                public void onAdSkip(AdInfo adInfo, int type) {

                }

                @Override
                public void onClose(AdInfo info, int type) {
                    // Closing the ad empties the slot.
                    mAdContainer.removeAllViews();
                }

                @Override
                public void onClick(AdInfo info, int type) {
                    String s = info.getAdSource();
                    switch (s) {
                        case "AM":
                            Analytics.logEvent(null, "Admob Ad Clicks", "More Page Admob Ad Click", 0L, null);
                            break;
                    }
                }

                @Override
                public void onRewardedAdFailedToShow(AdInfo adInfo, int i) {

                }
            };
            // The loading animation runs from request start until success or failure.
            OnRequestListener requestListener = new OnRequestListener() {
                @Override
                public void onStart() {
                    mLoadingIcon.setVisibility(View.VISIBLE);
                    mLoadingDrawable.startAnimation();
                }

                @Override
                public void onSuccess(AdInfo info) {
                    mLoadingIcon.setVisibility(View.GONE);
                    mLoadingDrawable.stopAnimation();
                }

                @Override
                public void onFailure(AdInfo info) {
                    mLoadingIcon.setVisibility(View.GONE);
                    mLoadingDrawable.stopAnimation();
                }
            };
            // The same list feeds the default request and the view binder, so both use one set of
            // packages.
            String[] packages = {
                    "com.scone.reading",
                    "com.lexing.applock",
                    "com.lexing.sign&referrer",
                    "com.puff.antivirus",
                    "com.cxzh.wifi",
                    "com.lexing.greenbattery",
                    "com.cxzh.antivirus",
                    "com.netqin.mm",
                    "com.nqmobile.antivirus20",
                    "com.lexing.dream.interpretation",
                    "com.norrorio.ai",
                    "com.netqin.ps",
                    "com.norrorio.stk"
            };
            // Ad binders are set up when either is missing, before the manager is built.
            if (AdLibraryContext.getmMaxNativeAdViewBinder() == null || AdLibraryContext.getmMaxNativeAdViewBinder2() == null) {
                AdHelper.initNativeAdViewBinders();
            }
            // Placement "10" must match the hasCache check below. The default request gets a
            // URL-encoded referrer string and the package list.
            AdManager adManager = new AdManager("10")
                    .setAdEventListener(adListener)
                    .setRequestListener(requestListener)
                    .setDefaultRequest(new NqFamilyRequest("&referrer=utm_source%3DBooster%26utm_medium%3DMore%26utm_content%3DBanner%26utm_campaign%3DNQself", packages))
                    .setViewBindListener(new AdPackageBinder(packages,"MORE_PAGE_SHOWN_AD_PACKAGE"));
            // Cleared so that the slot holds only the ad about to be shown.
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
            }

            // A cached ad shows right away; otherwise it is loaded, then shown.
            if (AdManager.hasCache("10"))
                adManager.show(mAdContainer);
            else
                adManager.loadAndShow(mAdContainer);
        }
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Callers pass an activity, so no new-task flag is needed.
        context.startActivity(intent);
    }
}
