package com.norrorio.optimization.optimization;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import premium.AdFreeCheck;

import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.BaseAdView;
import com.library.ad.core.OnRequestListener;
import com.library.ad.utils.AdUtil;
import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;
import com.norrorio.optimization.junkfilemanager.ui.JunkCleanActivity;
import com.norrorio.optimization.permission.BoosterPermissionsHelper;
import com.norrorio.optimization.ui.BaseActivity;
import com.norrorio.optimization.ui.MainActivity;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import analytics.Analytics;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import app.boost.AdHelper;
import app.boost.CacheCleaner;
import settings.AppPreferences;
import app.usage.ConfigHelper;
import app.usage.SystemUtils;
import app.usage.ThreadPool;

public class OptimizationResultActivity extends BaseActivity {

    /**
     * Read once, when the class loads, from the application's display metrics.
     */
    public static final int screenHeight = MobileGuardApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    public TextView sizeText;
    public View resultCard;

    public LinearLayout adContainer;
    public LinearLayout guideCard;
    public FrameLayout adFrame;

    public boolean boostExpired;
    public boolean cacheExpired;
    public TextView titleText;
    public boolean resultShown = false;
    public long cleanedMemory = 0;
    public long cleanedCache = 0;
    public InterstitialAd interstitialAd;
    public boolean permissionRequesting;
    public boolean needShowGuideCard;
    /**
     * The settings launch and the permission request share this code, so onActivityResult handles
     * both.
     */
    public int permissionRequestCode = 131;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OptimizationResultActivity.class);
        return intent;
    }

    public void openJunkClean() {
        startActivity(new Intent(this, JunkCleanActivity.class));
        finish();
        Analytics.logEvent(MainActivity.class.getSimpleName(), "MainClick", "CleanButton", 0, null);
    }

    public final void initSelfAd() {
        // On the first visit the page is only marked as visited. The self-ad state is checked from
        // the second visit on.
        if (!AppPreferences.isResultVisited(this)) {
            AppPreferences.setResultVisited(this, true);
            return;
        }
        checkSelfAdState();

    }

    public final void initAds() {
        resultCard = findViewById(R.id.card_result);
        // The card starts one screen height below its place so animateResultCard can slide it up
        // to 0.
        resultCard.setTranslationY(screenHeight);
        adContainer = findViewById(R.id.ad_container);
        adFrame = findViewById(R.id.ad_content);

        if (AdFreeCheck.isAdFree()) {
            return;
        }

        // 根据开关确定，是否允许请求广告
        Boolean isOpenAd = ConfigHelper.getConfigValue("Ad", true);
        if (!isOpenAd) {
            return;
        }

        // Slot "8" fills adFrame from cache when it can, otherwise it loads and then shows. The
        // interstitial slot "6" is only preloaded when nothing is cached for it.
        AdManager adManager = new AdManager("8");
        if (AdManager.hasCache("8")) {
            adManager.show(adFrame);
        } else {
            adManager.loadAndShow(adFrame);
        }

        if (!AdManager.hasCache("6")) {
            AdManager adManagerInterstitial = new AdManager("6");
            adManagerInterstitial.load();
        }
    }


    /**
     * 初始化引导卡片
     */
    public final void initGuideCard() {
        guideCard = findViewById(R.id.card_guide);
        guideCard.setTranslationY(screenHeight);
    }

    public final void initSizeText() {
        sizeText = findViewById(R.id.tv_size);
        // Scale 0 hides the text until showResult pops it to 1 over 200 ms.
        sizeText.setScaleX(0);
        sizeText.setScaleY(0);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_broom);
        float factor = 0.6f;
        // Compound drawables draw with the bounds set here, so the broom is shown at 60% of its
        // intrinsic size. For example, 100x80 becomes 60x48.
        drawable.setBounds(0, 0, (int) (factor * drawable.getIntrinsicWidth()), (int)
                (factor * drawable.getIntrinsicHeight()));
        sizeText.setCompoundDrawablePadding(SystemUtils.dpToPxSystem(5));
        sizeText.setCompoundDrawables(null, drawable, null, null);
    }


    public final void initOptimizeCondition() {
        // Each clean step runs only when its last recorded time is more than 60 s (60 * 1000 ms)
        // old. These flags must be set before runBackgroundTasks and refreshCacheTime read them.
        cacheExpired = System.currentTimeMillis() - AppPreferences.getLastDeleteCacheTime(MobileGuardApplication.getInstance()) > 60 * 1000;
        needShowGuideCard = !AppPreferences.isJunkCleaned();
        new StringBuilder().append("OptimizationResultActivity->initOptimizeCondition(): ").append(needShowGuideCard ? "" : "不").append("需要显示引导清理卡片");
        boostExpired = System.currentTimeMillis() - AppPreferences.getLastBoostTime(MobileGuardApplication.getInstance()) > 60 * 1000;
    }

    public final void initTitle() {
        // 返回
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!resultShown)
                    return;
                finish();
            }
        });

        titleText = findViewById(R.id.action_bar_title);
        titleText.setText(R.string.result_optimizing);
        // 初始状态是从上面下来的
        ((ViewGroup) titleText.getParent())
                .setTranslationY(-SystemUtils.dpToPxSystem(48));
    }

    /**
     * 初始化飞行动画
     */
    public final void initTransition() {
        OptimizationTransition transition = findViewById(R.id.transition_view);
        // 设置回调
        transition.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 结果页插屏广告
                if (!AdFreeCheck.isAdFree()) {
                    // 根据开关确定，是否允许请求广告
                    Boolean isOpenAd = ConfigHelper.getConfigValue("Ad", true);
                    if (isOpenAd) {
                        // The interstitial is shown only if slot "6" already has a cached ad. The
                        // result flow below continues either way.
                        if (AdManager.hasCache("6")) {
                            new AdManager("6").show(new FrameLayout(OptimizationResultActivity.this));
                        }
                    }
                }

                showAdThenResult();
            }
        });
        // 开始动画，延迟300
        transition.startAnimation(300);
    }

    /**
     * 向上弹出结果卡片
     */
    public final void animateResultCard() {
        resultCard.animate()
                .translationY(0)
                .setInterpolator(new OvershootInterpolator(1))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The first child of adContainer must be a BaseAdView, or this cast
                        // throws.
                        if (adContainer.getChildCount() > 0) {
                            boolean showLog = AdUtil.sShowLog;
                            ((BaseAdView) adContainer.getChildAt(0)).checkIsShow();
                        }
                    }
                })
                .start();
    }

    /**
     * 显示引导清理卡片
     */
    public final void showGuideCard() {
        View.inflate(this, R.layout.layout_guide_booster, guideCard);
        findViewById(R.id.card_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BoosterPermissionsHelper.checkStoragePermission()) {
                    openJunkClean();
                } else if (BoosterPermissionsHelper.isStorageDeniedForever()) {
                    // This flag stops repeated taps from stacking settings screens. It is cleared
                    // in onActivityResult when the request code matches.
                    if (permissionRequesting) {
                        return;
                    }

                    permissionRequesting = true;
                    // This opens this app's details page in settings. It is kept out of history
                    // and recents, and shown without a transition animation.
                    Intent myIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    myIntent.setData(Uri.parse("package:" + getPackageName()));
                    OptimizationResultActivity.this.startActivityForResult(myIntent, permissionRequestCode);
                    OptimizationResultActivity.this.overridePendingTransition(0, 0);
                } else {
                    Function1<Integer, Unit> consumer = new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer type) {
                            // Only type 0 continues to junk cleaning; any other value leaves the
                            // user on this page.
                            if (type == 0) {
                                openJunkClean();
                            }
                            return null;
                        }
                    };
                    BoosterPermissionsHelper.requestStoragePermissionsInActivity(OptimizationResultActivity.this, consumer, permissionRequestCode);
                }
            }
        });

        guideCard.animate()
                .translationY(0)
                .setStartDelay(100)
                .start();
    }

    public final void showResult(boolean showAdFirst) {
        // 处理标题
        ((ViewGroup) findViewById(R.id.btn_back)).getChildAt(0)
                .setBackgroundResource(R.drawable.bg_action_bar);

        ((ViewGroup) titleText.getParent())
                .animate()
                .translationY(0)
                .start();

        new StringBuilder().append("OptimizationResultActivity->showResult(): 动画结束了，执行显示广告").append(showAdFirst);

        cleanedCache = CacheCleaner.takeCacheSize();
        new StringBuilder().append("OptimizationResultActivity->showResult(): 清理内存数量KB=").append(cleanedMemory).append(" 清理缓存数量B=").append(cleanedCache);
        // cleanedMemory is in KB and cleanedCache in bytes, so memory is scaled by 1024 first. For
        // example, 2048 KB plus 1,000,000 B gives 3,097,152 B. That total is formatted and its
        // spaces removed before it goes into the subtitle.
        long cleanedTotal = cleanedMemory * 1024 + cleanedCache;
        if (cleanedTotal > 0) {
            String size = Formatter.formatFileSize(this, cleanedTotal).replace(" ", "");
            sizeText.append(getString(R.string.result_subtitle_booster, size));
        } else {
            sizeText.setText(R.string.result_subtitle_no_booster);
        }

        // 应该放在结果出来的时机播放动画
        sizeText.animate()
                .setDuration(200)
                .scaleX(1)
                .scaleY(1)
                .start();

        if (needShowGuideCard) {
            showGuideCard();
        }
        // Back navigation, from both the button and the system, stays blocked until this flag is
        // set.
        resultShown = true;

    }


    /**
     * 启动多个 task 执行清理操作
     */
    public final void runBackgroundTasks() {
        // Both counters start at 0. The result reads cleanedMemory at whatever point the pool task
        // has reached when the flight animation ends. If the task hasn't written it yet, memory
        // counts as 0.
        cleanedMemory = 0;
        cleanedCache = 0;
        runDelayed(new Runnable() {
            @Override
            public void run() {
                // Loading is delayed 500 ms after the clean tasks are queued.
                AdHelper.loadAd(OptimizationResultActivity.this);
            }
        }, 500);

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (boostExpired) {
                    cleanedMemory = (long) CacheCleaner.cleanRunningTasks();
                    AppPreferences.updateLastBoostTime(MobileGuardApplication.getInstance());
                }
            }
        });


        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only the boost task saves its own timestamp. The cache clean time is written
                // later, in refreshCacheTime.
                if (cacheExpired) {
                    CacheCleaner.clearAllPackageCaches();
                }

            }
        });
    }

    /**
     * 动画结束之后的回调，准备显示广告和结果
     */
    public final void showAdThenResult() {
        titleText.setText(R.string.result_optimized);
        // This only runs when the cache was expired. A second visit within 60 s then skips both
        // freeStorage and the cache clear.
        refreshCacheTime();
        // When ads are off, the ad request is skipped and the result is shown at once.
        if (AdFreeCheck.isAdFree()) {
            animateResultCard();
            showResult(true);
            return;
        }

        // 根据开关确定，是否允许请求广告
        Boolean isOpenAd = ConfigHelper.getConfigValue("Ad", true);
        if (!isOpenAd) {
            animateResultCard();
            showResult(true);
            return;
        }

        // 移除所有的冗余广告
        adContainer.removeAllViews();
        AdHelper.showResultAdIfEmpty(adContainer, new OnRequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(AdInfo adInfo) {
                animateResultCard();
                showResult(true);
            }

            @Override
            public void onSuccess(AdInfo adInfo) {
                animateResultCard();
                showResult(false);
            }
        });
    }

    public final void init() {
        initTitle();
        initTransition();
        initSizeText();
        initAds();
        initGuideCard();
        // The order matters because onCreate calls runBackgroundTasks right after init, and it
        // needs the expiry flags set here. The transition callback can use views found after
        // initTransition because the animation starts 300 ms later.
        initOptimizeCondition();
        initSelfAd();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("MainActivity onActivityResult requestCode: ").append(requestCode);
        if (requestCode == permissionRequestCode) {
            permissionRequesting = false;
            // The junk clean page opens only if the permission was granted while away; otherwise
            // the user stays here.
            if (BoosterPermissionsHelper.checkStoragePermission()) {
                openJunkClean();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 加载过程中禁止返回
        if (!resultShown) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimization_result2);
        this.init();
        runBackgroundTasks();
    }

    public final void checkSelfAdState() {
        int flag = AppPreferences.getWifiDoctorState();
        new StringBuilder().append("检查状态Self_AD:").append(flag);
        // Only state 0 moves to 1; any other state is left unchanged.
        if (flag == 0) {
            AppPreferences.setWifiDoctorState(1);
        }
    }


    /**
     * Keeps the most recently loaded interstitial, and clears it on a load failure or ad error.
     */
    public EventListener interstitialListener = new EventListener() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            OptimizationResultActivity.this.interstitialAd = interstitialAd;
        }

        @Override
        public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
            OptimizationResultActivity.this.interstitialAd = null;
        }

        @Override
        public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
            OptimizationResultActivity.this.interstitialAd = null;
        }

        @Override
        public void onAdImpression(@NonNull InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdClicked(@NonNull InterstitialAd interstitialAd) {

        }


        @Override
        public void onAdOpened(@NonNull InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdClosed(@NonNull InterstitialAd interstitialAd) {

        }

    };

    public final void refreshCacheTime() {
        if (cacheExpired) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    CacheCleaner.freeStorage();
                    AppPreferences.setLastDeleteCacheTime(MobileGuardApplication.getInstance(), System.currentTimeMillis());
                }
            });

        }
    }

}
