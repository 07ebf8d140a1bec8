package com.norrorio.optimization.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import premium.AdFreeCheck;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.library.ad.AdLibraryContext;
import com.library.ad.AdManager;
import com.library.ad.InfoConfigManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.R;
import com.norrorio.optimization.boostbilling.BillingManager;
import com.norrorio.optimization.service.TaskManagerService;
import com.norrorio.optimization.ui.BaseActivity;
import com.norrorio.optimization.ui.MainActivity;
import com.norrorio.optimization.ui.OneStepTipActivity;
import com.safedk.android.utils.Logger;

import analytics.Analytics;

import app.ads.SplashAdHelper;
import app.ads.config.AdPrefs;
import app.usage.ConfigHelper;
import settings.AppPreferences;

public class SplashScreen extends BaseActivity {

    public static final String TAG = "SplashScreen";
    public Handler progressHandler;
    public Runnable progressTask;
    public int progress = 0;
    public ProgressBar progressBar;

    public View splashLogo;
    public LinearLayout adContainer;
    public ConsentInformation consentInfo;

    /**
     * The consent update failed, but startup continues without showing a form.
     */
    private void onConsentInfoFailed(FormError formError) {
        init();
    }

    /**
     * Logs the resulting consent status as a numeric code. The form error is ignored and init()
     * always follows.
     */
    private void onConsentFormComplete(FormError formError) {
        Bundle bundle;

        int consentStatus = consentInfo.getConsentStatus();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Log.e(TAG, "onCreate: " + consentStatus);
        switch (consentStatus) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                // 未知
                bundle = new Bundle();
                bundle.putString("ConsentStatus", "0");
                firebaseAnalytics.logEvent("Unknown", bundle);
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                bundle = new Bundle();
                bundle.putString("ConsentStatus", "1");
                firebaseAnalytics.logEvent("Unnecessary", bundle);
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                // 已获取
                bundle = new Bundle();
                bundle.putString("ConsentStatus", "3");
                firebaseAnalytics.logEvent("GdprAgree", bundle);
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                bundle = new Bundle();
                bundle.putString("ConsentStatus", "2");
                firebaseAnalytics.logEvent("GdprDisagree", bundle);
                break;
        }

        // init() runs after the status is logged, whether or not a form was shown or failed.
        init();
    }


    private void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                SplashScreen.this,
                this::onConsentFormComplete
        );
    }


    public final OnRequestListener interstitialListener = new OnRequestListener.Adapter() {
        @Override
        public void onFailure(AdInfo adInfo) {
        }

        @Override
        public void onSuccess(AdInfo adInfo) {
        }
    };

    public final OnAdEventListener adEventListener = new OnAdEventListener() {

        // Closing the ad, or a failure to show a rewarded ad, continues to the main screen the
        // same way as the close icon.
        @Override
        public void onClose(AdInfo ad, int index) {
            onCloseIconTapped();
        }

        @Override
        public void onClick(AdInfo ad, int index) {
            switch (ad.getAdSource()) {
                case "AM":
                    Analytics.logEvent(null, "Admob Ad Clicks", "Start Page Admob Ad Click", 0L, null);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onShow(AdInfo ad, int index) {
            switch (ad.getAdSource()) {
                case "AM":
                    Analytics.logEvent(null, "Admob Ad Impressions", "Start Page Admob Ad Show", 0L, null);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRewardedAdFailedToShow(AdInfo ad, int index) {
            onCloseIconTapped();
        }
    };

    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivitySafely(this, intent);

        // The tip screen starts after the main screen so it opens on top of it. It is shown only
        // until the preference reports it as done.
        if (!AppPreferences.isOneStepTip(this)) {
            startActivitySafely(this, new Intent(this, OneStepTipActivity.class));
        }
    }

    /**
     * Each call adds 10, so ten calls reach 100. The handler is created on first use and cleared
     * in onDestroy.
     */
    public final void updateProgress() {
        if (progressHandler == null) {
            progressHandler = new Handler();
        }
        progressBar.setProgress(progress += 10);


        if (!AdFreeCheck.isAdFree() && ConfigHelper.getConfigValue("Ad", true)) {
            // A config value of "2" selects ad slot "2". Any other value, including the default,
            // selects slot "1".
            String adPos = ConfigHelper.getConfigValue("Openad", "1").equals("2") ? "2" : "1";

            // 检查广告缓存是否已准备好
            boolean hasCache = AdManager.hasCache(adPos);
            // The cache is checked again on every tick. With an ad ready, the remaining steps go
            // every 100 ms instead of every 1000 ms, so reaching 100 takes between about 0.9 s and
            // 9 s.
            int delay = hasCache ? 100 : 1000;


            // The next tick is queued only below 100, so the handler holds at most one pending
            // task at a time.
            if (progress < 100) {
                progressTask = new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                };
                progressHandler.postDelayed(progressTask, delay);
            } else {
                // 进度达到100%
                adPos = ConfigHelper.getConfigValue("Openad", "1").equals("2") ? "2" : "1";


                // At 100 the cache is checked once more: a ready ad is shown, otherwise the app
                // goes straight to the main screen.
                if (AdManager.hasCache(adPos)) {
                    showBannerAd();
                } else {
                    openMainActivity();
                }
            }
        } else {
            // 广告被禁用或为ad-free用户
            if (progress < 100) {
                progressTask = new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                };
                // Without ads each step waits 300 ms, so nine waits give about 2.7 s before the
                // main screen opens.
                progressHandler.postDelayed(progressTask, 300);
            } else {
                openMainActivity();
            }
        }
    }

    public final void showBannerAd() {
        // 将广告容器初始隐藏
        adContainer.setTranslationY(adContainer.getHeight());
        AppPreferences.updateSplashAdTime();
        SplashAdHelper.showAd(this, adContainer, interstitialListener, adEventListener);
    }

    public long startTime;

    public final void loadOpenAd() {
        final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        // An ad already available is shown after 1 s and no new load is started.
        if (SplashAdHelper.isAdAvailable()) {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    showBannerAd();
                }
            }, 1000L);
            return;
        }

        SplashAdHelper.loadAd(new OnRequestListener() {
            @Override
            public void onStart() {
                // Start of the load, used in onSuccess to compute the load time.
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onSuccess(AdInfo adInfo) {

                String adHighRequestTime = InfoConfigManager.AdHighRequestTime;
                String adApplovinRequestTime = InfoConfigManager.AdApplovinRequestTime;


                String adMediumRequestTime = InfoConfigManager.AdMediumRequestTime;

                String adLowRequestTime = InfoConfigManager.AdLowRequestTime;
                Log.e("GA_AD", "onSuccess: " + adHighRequestTime + " " + adApplovinRequestTime + " " + adMediumRequestTime + " " + adLowRequestTime + " ");

                // Each timing field is reported only when it holds a value.
                if (!"".equals(adHighRequestTime)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", "1");
                    bundle.putString("item_name", adHighRequestTime);
                    bundle.putString("content_type", "admobhigh_backtime");
                    analytics.logEvent("select_content", bundle);
                    Log.e("GA_AD", "onSuccess:1 ");
                }

                if (!"".equals(adApplovinRequestTime)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", "2");
                    bundle.putString("item_name", adApplovinRequestTime);
                    bundle.putString("content_type", "applovin_backtime");
                    analytics.logEvent("select_content", bundle);
                    Log.e("GA_AD", "onSuccess:2 ");
                }
                if (!"".equals(adMediumRequestTime)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", "3");
                    bundle.putString("item_name", adMediumRequestTime);
                    bundle.putString("content_type", "admobmedium_backtime");
                    analytics.logEvent("select_content", bundle);
                    Log.e("GA_AD", "onSuccess:3 ");
                }
                if (!"".equals(adLowRequestTime)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", "4");
                    bundle.putString("item_name", adLowRequestTime);
                    bundle.putString("content_type", "admoblow_backtime");
                    analytics.logEvent("select_content", bundle);
                    Log.e("GA_AD", "onSuccess:4 ");
                }

                // The timing fields are cleared after reporting so a later load does not report
                // them again.
                InfoConfigManager.AdApplovinRequestTime = "";
                InfoConfigManager.AdLowRequestTime = "";
                InfoConfigManager.AdHighRequestTime = "";
                InfoConfigManager.AdMediumRequestTime = "";

                try {
                    // Elapsed milliseconds are reported as whole seconds: a 2500 ms load is logged
                    // as 2.
                    startTime = System.currentTimeMillis() - startTime;
                    Bundle bundle = new Bundle();
                    bundle.putInt("Load_Time", (int) (startTime / 1000));
                    Analytics.logEvent("Open_Load", bundle);
                } catch (Exception e) {

                }
            }

            // On failure all four sources are logged as "failed" and the timing fields are
            // cleared, as on success.
            @Override
            public void onFailure(AdInfo adInfo) {

                Bundle bundle = new Bundle();
                bundle.putString("item_id", "1");
                bundle.putString("item_name", "failed");
                bundle.putString("content_type", "admobhigh_backtime");
                analytics.logEvent("select_content", bundle);

                bundle = new Bundle();
                bundle.putString("item_id", "2");
                bundle.putString("item_name", "failed");
                bundle.putString("content_type", "applovin_backtime");
                analytics.logEvent("select_content", bundle);

                bundle = new Bundle();
                bundle.putString("item_id", "3");
                bundle.putString("item_name", "failed");
                bundle.putString("content_type", "admobmedium_backtime");
                analytics.logEvent("select_content", bundle);

                bundle = new Bundle();
                bundle.putString("item_id", "4");
                bundle.putString("item_name", "failed");
                bundle.putString("content_type", "admoblow_backtime");
                analytics.logEvent("select_content", bundle);
                InfoConfigManager.AdApplovinRequestTime = "";
                InfoConfigManager.AdLowRequestTime = "";
                InfoConfigManager.AdHighRequestTime = "";
                InfoConfigManager.AdMediumRequestTime = "";
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TaskManagerService.startScan(getApplicationContext(), 0);

        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.splash_screen);
        progressBar = findViewById(R.id.splash_progress);


        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder("YOUR_APPLOVIN_SDK_KEY", this)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build();
        AppLovinSdk.getInstance(this).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {

            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

            }
        });


        // 设置用户同意信息的参数
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // Ad SDKs and the progress ticker start only in init(). init() runs from both the
        // consent-form callback and the failure callback, so the splash always moves on, whatever
        // the consent outcome.
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    showConsentForm();
                },
                this::onConsentInfoFailed
        );
    }

    @Override
    public void onDestroy() {

        // Removes a pending tick so updateProgress does not run after the activity is destroyed.
        if (progressHandler != null) {
            if (progressTask != null) {
                progressHandler.removeCallbacks(progressTask);
            }
            progressHandler = null;
        }
        super.onDestroy();
    }

    public final void init() {
        MobileAds.initialize(SplashScreen.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        BillingManager.getInstance().init();
        AppPreferences.setJunkCleaned(false);
        // The views are looked up here because init() runs only after setContentView in onCreate.
        AdLibraryContext.initActivity(this);
        splashLogo = findViewById(R.id.splash_logo);
        adContainer = findViewById(R.id.ad_container);
        if (AdPrefs.isFirstEnterSplash()) {
            AdPrefs.setFirstEnterSplash(false);
        }
        // The open ad loads only for users without ad-free status and while the "Ad" config is on.
        // This matches the checks in updateProgress.
        if (!AdFreeCheck.isAdFree()) {
            boolean adEnabled = ConfigHelper.getConfigValue("Ad", true);
            if (adEnabled) {
                loadOpenAd();
            }
        }
        InfoConfigManager.getInstance().init();
        // Starts the progress ticker, which ends by showing an ad or opening the main screen.
        updateProgress();
    }

    public final void onCloseIconTapped() {
        Analytics.logEvent(null, "Start Page", "Tap Close Icon On Start Page", 0L, null);
        openMainActivity();
    }
}
