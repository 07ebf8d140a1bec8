package com.norrorio.optimization.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.library.ad.AdLibraryContext;
import com.library.ad.AdManager;
import com.norrorio.optimization.R;
import com.norrorio.optimization.ad.triggerad.trigger.AnimatorImageView;
import com.norrorio.optimization.boostbilling.BoostBillingActivity;
import com.norrorio.optimization.boostbilling.BoostBillingHelper;
import com.norrorio.optimization.data.NqFile;
import com.norrorio.optimization.filemanager.FileManager;
import com.norrorio.optimization.junkfilemanager.ui.JunkCleanActivity;
import com.norrorio.optimization.optimization.OptimizationButton;
import com.norrorio.optimization.optimization.OptimizationResultActivity;
import com.norrorio.optimization.packagemanager.PackageExList;
import com.norrorio.optimization.permission.BoosterPermissionsHelper;
import com.norrorio.optimization.permission.PermissionDialog;
import com.norrorio.optimization.permission.overlay.OverlayHint;
import com.norrorio.optimization.permission.usagestats.UsageStatsPermissionHelper;
import com.norrorio.optimization.service.NetworkStateMonitor;
import com.norrorio.optimization.taskmanager.TaskList;
import com.norrorio.optimization.ui.widget.MagicTextView;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import premium.AdFreeCheck;
import c5.DebugLog;
import app.system.AppScanner;
import analytics.Analytics;
import app.ads.config.AdDisplayHelper;
import settings.AppPreferences;
import trigger.TriggerAdHelper;
import v4.AdListener;
import app.usage.ConfigHelper;
import utils.StorageUtil;
import app.usage.ResourceCleaner;
import app.usage.SystemUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Home screen with the memory and storage gauges, the feature cards, the optimize button, the
 * lucky ad button and the IAP button. Every clickable view that initViews wires with "this" is
 * handled in onClick by view id, so a new card needs both a listener and a case there.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public NetworkStateMonitor networkMonitor;
    public TriggerAdHelper adHelper;
    public MagicTextView storageGauge;
    public MagicTextView memoryGauge;
    public TextView memoryText;
    public TextView storageText;
    public ImageView batteryIcon;
    public OptimizationButton optimizeButton;
    public boolean optimizeStarted = false;
    public int optimizeLevel;
    public View luckyButton;
    public AnimatorImageView luckyAnimation;
    public AlertDialog alertDialog;
    public UsageStatsPermissionHelper usageStatsHelper;
    public OverlayHint overlayHelper;
    public PermissionDialog permissionDialog;
    public TextView appNameText;
    public LinearLayout powerLayout;
    public LinearLayout memoryLayout;
    public LinearLayout moreLayout;
    public LinearLayout cleanLayout;
    public LinearLayout appManageLayout;
    public LinearLayout fileManagerLayout;
    public LinearLayout networkLayout;
    public LinearLayout gaugeContainer;
    public View iapButton;
    public boolean luckyClicked = false;
    /**
     * Request codes 131 and 132 are passed both to the runtime storage request and to the
     * app-settings fallback. onActivityResult uses them to tell the clean card from the file card,
     * so they must stay distinct from each other and from 101 and 102.
     */
    public int requestCodeGeneric = 130;
    public int requestCodeCleanPermission = 131;
    public int requestCodeFilePermission = 132;
    public BoostBillingHelper billingManager;
    public NotificationManager notificationManager;
    public Context appContext;
    /**
     * Set when the app-settings screen is opened and cleared when it returns with 131 or 132. Both
     * cards share this flag, so while one settings trip is pending, the other card's settings
     * fallback does nothing.
     */
    public boolean permissionRequested;

    public boolean adClicked = false;
    public boolean adImpressed = false;
    public InterstitialAd interstitialAd;
    /**
     * Reset to false in onResume. While true, neither onResume nor the connectivity callback shows
     * the lucky button.
     */
    public boolean isCheckPending = false;



    /**
     * Applies the optimizeLevel last computed by refreshMemoryStats. It spins once an optimize run
     * has started from this instance and otherwise plays the idle start animation.
     */
    public Runnable levelUpdater = new Runnable() {
        @Override
        public void run() {
            optimizeButton.setLevel(optimizeLevel);
            if (optimizeStarted) {
                optimizeButton.startSpin();
            } else {
                optimizeButton.start();
            }

        }
    };

    /**
     * Registered as a field initializer because AndroidX launchers must be registered before the
     * activity reaches STARTED.
     */
    public ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onPermissionResult
    );

    private void onPermissionResult(Boolean isGranted) {
        if (isGranted) {
            openJunkClean();
        }
    }

    public boolean showRatingDialog = false;
    public String dialogMessage;
    public Drawable dialogIcon;

    public boolean promoShown = false;

    /**
     * interstitialAd holds only the latest loaded ad and is cleared on a show error or a load
     * failure. A click or impression flags the ad as shown, and onResume then plays the exit
     * animation.
     */
    public EventListener interstitialListener = new EventListener() {
        @Override
        public void onAdClicked(@NonNull InterstitialAd ad) {
            adClicked = true;
        }

        @Override
        public void onAdClosed(@NonNull InterstitialAd ad) {
        }

        @Override
        public void onAdError(@NonNull InterstitialAd ad, @NonNull InterstitialError error) {
            interstitialAd = null;
        }

        @Override
        public void onAdFailedToLoad(@NonNull InterstitialRequestError error) {
            interstitialAd = null;
        }

        @Override
        public void onAdImpression(@NonNull InterstitialAd ad) {
            adImpressed = true;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            interstitialAd = ad;
        }

        @Override
        public void onAdOpened(@NonNull InterstitialAd ad) {
        }

        @Override
        public void onAdTTLExpired(@NonNull InterstitialAd ad) {
        }
    };




    /**
     * The guide is visible only when the package is not enabled, its battery entry has never been
     * clicked, and the device is online. Any one of these hides it.
     */
    public final void updateButtonVisibility() {
        boolean batteryEnabled = SystemUtils.isApplicationEnabled(this, "com.lexing.greenbattery");
        boolean batteryClicked = AppPreferences.isClickMainBattery(this);
        boolean networkConnected = SystemUtils.isNetworkConnected(this);
        int visibility = (batteryEnabled || batteryClicked || !networkConnected) ? View.GONE : View.VISIBLE;
        findViewById(R.id.main_guide_root).setVisibility(visibility);
    }

    public void openFileManager() {
        Intent activityIntent = new Intent().setClass(getApplicationContext(), FileManager.class);
        startActivity(activityIntent);
        Analytics.logEvent(null, "MoreClick", "FileManageButton", 0L, null);
    }

    public void openJunkClean() {
        startActivity(new Intent(this, JunkCleanActivity.class));
        Analytics.logEvent(MainActivity.class.getSimpleName(), "MainClick", "CleanButton", 0L, null);
    }

    /**
     * 0 means the memory card started the usage-stats prompt and 1 means the optimize button did.
     * onActivityResult reads it to resume the same action after the prompt.
     */
    public int returnAction = 0;
    public final Runnable usageStatsCheck = new Runnable() {
        @Override
        public void run() {
            if (usageStatsHelper == null) usageStatsHelper = new UsageStatsPermissionHelper(MainActivity.this);
            usageStatsHelper.setReturnAction(returnAction);
            usageStatsHelper.launch(false);
        }
    };

    public final Runnable overlayCheck = new Runnable() {
        @Override
        public void run() {
            if (overlayHelper == null) overlayHelper = new OverlayHint(MainActivity.this);
            overlayHelper.launch(false);
        }
    };

    /**
     * Without usage-stats access, the prompt is scheduled 200 ms later. Cancelling first means
     * several quick taps queue a single prompt.
     */
    public final void startOptimize() {
        if (!UsageStatsPermissionHelper.isGranted()) {
            returnAction = 1;
            cancelDelayed(usageStatsCheck);
            runDelayed(usageStatsCheck, 200L);
        } else {
            optimizeStarted = true;
            startActivity(OptimizationResultActivity.newIntent(this));
            Analytics.logEvent(MainActivity.class.getSimpleName(), "MainClick", "One Tap Optimize", 0L, null);
        }
    }

    /**
     * The flare icon appears only when the SDK is above 8, the device is online and more than
     * three days have passed since the stored time. The More button stores that time, so after it
     * is tapped the plain icon shows for three days.
     */
    public final void updateBatteryIcon() {
        long currentTime = System.currentTimeMillis();
        // 259200000 ms is three days
        if (SystemUtils.getSdkInt() <= 8 || !SystemUtils.isNetworkConnected(this) || currentTime - AppPreferences.getAdShowTime(appContext) <= 259200000) {
            batteryIcon.setBackgroundResource(R.drawable.motion_battery);
        } else {
            batteryIcon.setBackgroundResource(R.drawable.motion_battery_flare);
        }
    }

    /**
     * Must run after setContentView and before onStart and onResume, which use networkMonitor, the
     * gauges, optimizeButton and iapButton.
     */
    public final void initViews() {

        memoryGauge = findViewById(R.id.memory_percent);
        memoryGauge.setWarningValue(80);
        TextView memoryUnit = findViewById(R.id.memory_unit);
        memoryGauge.setSymbol(memoryUnit);
        TextView memoryLabel = findViewById(R.id.memory_text);
        memoryGauge.setDescription(memoryLabel);

        memoryGauge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.hasCache("10");
            }
        });

        storageGauge = findViewById(R.id.storage_percent);
        storageGauge.setWarningValue(90);
        TextView storageUnit = findViewById(R.id.storage_unit);
        storageGauge.setSymbol(storageUnit);
        TextView storageLabel = findViewById(R.id.storage_text);
        storageGauge.setDescription(storageLabel);

        gaugeContainer = findViewById(R.id.storage_text_layout);

        memoryText = findViewById(R.id.memory_size_text);
        storageText = findViewById(R.id.card_memory_cache);
        appNameText = findViewById(R.id.app_name_text);
        appNameText.setText(SystemUtils.getAppName(this));

        powerLayout = findViewById(R.id.battery_layout);
        memoryLayout = findViewById(R.id.one_tap_optimize);

        cleanLayout = findViewById(R.id.card_junk_clean);
        appManageLayout = findViewById(R.id.card_app_manager);
        fileManagerLayout = findViewById(R.id.card_wall_paper);
        networkLayout = findViewById(R.id.card_traffic_statics);

        moreLayout = findViewById(R.id.btn_more);
        batteryIcon = findViewById(R.id.battery_flare);

        ImageView toolbar = findViewById(R.id.menu_enter_icon);
        toolbar.setVisibility(View.VISIBLE);

        // A missing font asset is caught and logged. A failure partway through leaves the earlier
        // views restyled and the later ones on the default font. The click listeners come after
        // the try, so they are attached either way.
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");
            memoryGauge.setTypeface(typeface);
            storageGauge.setTypeface(typeface);
            memoryText.setTypeface(typeface);
            storageText.setTypeface(typeface);

            memoryUnit.setTypeface(typeface);
            memoryLabel.setTypeface(typeface);

            storageUnit.setTypeface(typeface);
            storageLabel.setTypeface(typeface);

            applyTypefaceToLayout(memoryLayout, typeface);
            applyTypefaceToLayout(powerLayout, typeface);
            applyTypefaceToLayout(appManageLayout, typeface);
            applyTypefaceToLayout(cleanLayout, typeface);
            applyTypefaceToLayout(fileManagerLayout, typeface);
            applyTypefaceToLayout(networkLayout, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moreLayout.setOnClickListener(this);
        memoryLayout.setOnClickListener(this);
        powerLayout.setOnClickListener(this);
        appManageLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        fileManagerLayout.setOnClickListener(this);
        networkLayout.setOnClickListener(this);


        adHelper = new TriggerAdHelper(this);
        luckyButton = findViewById(R.id.feeling_lucky);
        iapButton = findViewById(R.id.iap_btn);
        luckyAnimation = findViewById(R.id.lucky_animation);
        luckyButton.setOnClickListener(this);
        iapButton.setOnClickListener(this);

        // On every connectivity change this refreshes the guide. For users without ad-free status
        // and with no pending check, it re-runs showLuckyAnimation, which hides the button when
        // offline.
        networkMonitor = new NetworkStateMonitor(this, new NetworkStateMonitor.NetworkStateListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                updateButtonVisibility();
                boolean adFree = AdFreeCheck.isAdFree();
                if (!adFree) {
                    if (!isCheckPending) {
                        showLuckyAnimation();
                        return;
                    }
                    return;
                }
            }
        });

        optimizeButton = findViewById(R.id.optimization_btn);
        optimizeButton.setOnClickListener(this);

    }

    public final boolean hasAdShown() {
        return adClicked || adImpressed;
    }

    /**
     * Builds the rating prompt from dialogMessage and dialogIcon, so onResume sets both before
     * calling this. show() comes before setContentView because AlertDialog installs its own
     * content when first shown, which would replace a layout set earlier.
     */
    public final void showRatingPrompt() {

        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = MainActivity.this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Dialog width is the full display width.
        params.width = point.x;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.6f;
        window.setAttributes(params);
        window.setContentView(R.layout.alt_boost_dialog);
        TextView tvTitle = window.findViewById(R.id.dialog_title);
        TextView tvMessage = window.findViewById(R.id.dialog_message);
        ImageView ivIcon = window.findViewById(R.id.dialog_icon);
        tvTitle.setText(R.string.rating_dialog_title);
        tvMessage.setText(Html.fromHtml(dialogMessage));
        Button rateBtn = window.findViewById(R.id.next_btn);
        ivIcon.setImageDrawable(dialogIcon);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                SystemUtils.rateApp(MainActivity.this);
                // Records that the user rated, which stops onResume from offering the prompt
                // again.
                AppPreferences.setGuideScore(appContext, true);
            }
        });
        Button cancelBtn = window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Styles only the second child, and only when it is a TextView. Layouts with fewer than two
     * children are left as they are.
     */
    public final void applyTypefaceToLayout(LinearLayout layout, Typeface typeface) {
        if (layout.getChildCount() > 1) {
            View child = layout.getChildAt(1);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    /**
     * Lays the exit layout over the decor view and spins the clone view two full turns (720
     * degrees) over 3000 ms. The activity finishes when the spin ends.
     */
    public final void showFinishAnimation() {
        View exitView = View.inflate(this, R.layout.main_page_exit_anim_layout, null);
        View rootView = getWindow().getDecorView();
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(exitView);
        }
        View cloneView = exitView.findViewById(R.id.clone_optimized);
        cloneView.animate().rotation(720f).setDuration(3000L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MainActivity.this.finish();
            }
        });
    }

    /**
     * Dismisses any dialog still showing so only one overlay prompt is visible. Its button opens
     * the overlay-permission settings for this package.
     */
    public final void showOverlayDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            DebugLog.log(getClass().getSimpleName(), "dialog != null dialog.dismiss");
            permissionDialog.dismiss();
        }

        permissionDialog = new PermissionDialog.Builder(this)
                .setContentView(R.layout.alt_overlay_permission)
                .setThemeResId(R.style.Permission_Theme_Dialog)
                .setCancelable(true)
                .setViewClickListener(R.id.fuck, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + MainActivity.this.getPackageName()));
                        startActivity(overlayIntent);
                    }
                }).create();
        permissionDialog.show();
    }

    /**
     * Uses the same usage-stats gate as startOptimize, with returnAction 0 so a grant comes back
     * here. The task list opens with query condition 1.
     */
    public final void openMemoryManager() {
        if (!UsageStatsPermissionHelper.isGranted()) {
            returnAction = 0;
            cancelDelayed(usageStatsCheck);
            runDelayed(usageStatsCheck, 200L);
            return;
        }
        Analytics.logEvent(MainActivity.class.getSimpleName(), "MainClick", "MemoryButton", 0L, null);
        Intent taskListIntent = TaskList.createIntent(this);
        taskListIntent.putExtra("com.norrorio.optimization.query_condition", 1);
        startActivity(taskListIntent);
    }

    /**
     * Removing before posting leaves one pending update when onResume runs repeatedly.
     */
    public final void scheduleLevelUpdate() {
        optimizeButton.removeCallbacks(levelUpdater);
        optimizeButton.postDelayed(levelUpdater, 300L);
    }

    public void loadAds() {
        adHelper.load(new AdListener(this));
    }

    /**
     * When online, the button appears after 500 ms, using show() once the user has clicked it and
     * start() before that. When offline, it is hidden at once.
     */
    public void showLuckyAnimation() {
        if (SystemUtils.isNetworkConnected(this)) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (luckyClicked) {
                        luckyAnimation.show();
                    } else {
                        luckyAnimation.start();
                    }
                    luckyButton.setVisibility(View.VISIBLE);
                }
            }, 500L);
        } else {
            hideLuckyButton();
        }
    }

    public void pauseAds() {
        adHelper.pause();
    }

    public final void hideLuckyButton() {
        luckyAnimation.stop();
        luckyButton.setVisibility(View.GONE);
    }

    /**
     * Sizes are in MB. totalMemory is divided as a long, so it is floored to whole MB before the
     * percentage is taken.
     */
    public final void refreshMemoryStats() {
        double usedMemoryFraction = SystemUtils.getUsedMemoryMb(this);
        double totalMemoryMB = SystemUtils.totalMemory / 1048576L;
        int memoryPercentage = (int) ((100.0d * usedMemoryFraction) / totalMemoryMB);
        int storagePercentage = 0;
        double totalStorage = SystemUtils.getTotalStorageMb();
        double usedStorage = totalStorage - SystemUtils.getAvailableStorageMb();
        // When total or used storage reads as zero, the storage row is hidden and
        // storagePercentage stays 0.
        boolean storageSupported = totalStorage != 0.0d && usedStorage != 0.0d;
        if (storageSupported) {
            storagePercentage = (int) ((100.0d * usedStorage) / totalStorage);
            // Usage below 1 % truncates to 0 and is shown as 25.
            if (storagePercentage == 0) {
                storagePercentage = 25;
            }
            String storageLabel = formatSize(usedStorage, totalStorage);
            // memoryText receives the storage label and storageText, below, receives the memory
            // label.
            memoryText.setText(storageLabel);
            storageGauge.setValue(storagePercentage);
            memoryText.setVisibility(View.VISIBLE);
            gaugeContainer.setVisibility(View.VISIBLE);
        } else {
            memoryText.setVisibility(View.GONE);
            gaugeContainer.setVisibility(View.GONE);
        }
        // The memory gauge never shows less than a random 40 to 44. For example, with 4096 MB
        // total and 1228.8 used (30 %) and a draw of 42, the gauge shows 42 and the label shows
        // the real 1228.8. With 3300 used (80 %), the gauge shows 80 and the label is rebuilt from
        // 80 %, giving 3276.8.
        int randomMemory = 40 + ((int) (Math.random() * 5.0d));
        String memoryLabel;
        int finalMemoryPercent = Math.max(randomMemory, memoryPercentage);
        if (randomMemory < memoryPercentage) {
            memoryLabel = formatSize((finalMemoryPercent * totalMemoryMB) / 100.0d, totalMemoryMB);
        } else {
            memoryLabel = formatSize(usedMemoryFraction, totalMemoryMB);
        }
        memoryGauge.setValue(finalMemoryPercent);
        storageText.setText(memoryLabel);
        // The level uses the real percentages, not the displayed floor, and matches the warning
        // values 80 and 90 set in initViews. A substituted storage value of 25 cannot trigger it.
        this.optimizeLevel = (memoryPercentage >= 80 || storagePercentage >= 90) ? 1 : 0;
    }

    /**
     * Inputs are in MB. Below 1024 MB total, both values are printed raw. Otherwise the total
     * becomes GB rounded half-up to 2 places, and used switches to GB only from 1000 MB. For
     * example, 1536 of 4096 gives 1.5 and 4.0, while 800 of 4096 gives 800.0 and 4.0.
     */
    public final String formatSize(double usedSize, double totalSize) {
        String formattedSize;
        if (totalSize < 1024.0d) {
            formattedSize = String.format(getString(R.string.format_normal), String.valueOf(usedSize), String.valueOf(totalSize));
        } else {
            double scaledTotal = new BigDecimal(totalSize / 1024.0d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (usedSize >= 1000.0d) {
                double scaledUsed = new BigDecimal(usedSize / 1024.0d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                formattedSize = String.format(getString(R.string.format_big), String.valueOf(scaledUsed), String.valueOf(scaledTotal));
            } else {
                formattedSize = String.format(getString(R.string.format_medium), String.valueOf(usedSize), String.valueOf(scaledTotal));
            }
        }
        return formattedSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the usage-stats prompt: if access was granted, the original action runs again and
        // now passes its check. If not, only the optimize path (returnAction 1) still opens the
        // result screen.
        if (requestCode == UsageStatsPermissionHelper.REQUEST_CODE) {
            if (!UsageStatsPermissionHelper.isGranted()) {
                if (returnAction != 0) {
                    startActivity(OptimizationResultActivity.newIntent(this));
                }
            } else if (returnAction == 0) {
                openMemoryManager();
            } else {
                startOptimize();
            }
        } else if (requestCode == OverlayHint.REQUEST_CODE) {
            OverlayHint.isHintNeeded();
        } else if (requestCode == requestCodeCleanPermission) {
            // Cleared before the check so a later tap can open settings again if access is still
            // missing.
            permissionRequested = false;
            if (BoosterPermissionsHelper.checkStoragePermission()) {
                openJunkClean();
            }
        } else if (requestCode == requestCodeFilePermission) {
            permissionRequested = false;
            if (BoosterPermissionsHelper.checkStoragePermission()) {
                openFileManager();
            }
        }
    }

    /**
     * Ad-free users, and sessions where the rating prompt was shown, get normal back handling.
     * When the remote "Ad" flag is false, back is swallowed. Without a cached back ad, back is
     * handled normally. Otherwise the ad is shown, and closing it plays the exit animation, which
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        boolean adFree = AdFreeCheck.isAdFree();
        if (adFree || promoShown) {
            super.onBackPressed();
            return;
        }
        // A missing "Ad" key counts as true.
        Boolean isModuleOpen = ConfigHelper.getConfigValue("Ad", Boolean.TRUE);
        if (!isModuleOpen) {
            return;
        }
        if (!AdManager.hasCache("13")) {
            super.onBackPressed();
            return;
        }
        AdDisplayHelper.showAd(new FrameLayout(this), new AdDisplayHelper.AdEventCallback() {
            @Override
            public void onClose() {
                showFinishAnimation();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onRequestFailed() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                Intent menuIntent = new Intent(this, MenuMore.class);
                startActivity(menuIntent);
                long currentTime = System.currentTimeMillis();
                AppPreferences.updateAdShowTime(this, currentTime);
                Analytics.logEvent(MainActivity.class.getSimpleName(), "MainClick", "MoreButton", 0L, null);

                break;
            case R.id.card_app_manager:
                Intent appIntent = new Intent(getApplicationContext(), PackageExList.class);
                startActivity(appIntent);
                Analytics.logEvent(MainActivity.class.getSimpleName(), "MainClick", "AppManageButton", 0L, null);
                break;
            // Order: exempt devices and granted access open directly. If the permission can still
            // be requested, the runtime request opens the screen only when its callback reports 0.
            // Once it is denied for good, app settings open, once until onActivityResult clears
            // the flag.
            case R.id.card_junk_clean:
                if (StorageUtil.usesScopedStorage()) {
                    openJunkClean();
                } else if (BoosterPermissionsHelper.checkStoragePermission()) {
                    openJunkClean();
                } else if (!BoosterPermissionsHelper.isStorageDeniedForever()) {
                    BoosterPermissionsHelper.requestStoragePermissionsInActivity(this, new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer integer) {
                            if (integer == 0) {
                                openJunkClean();
                                return null;
                            }
                            return null;
                        }
                    }, requestCodeCleanPermission);
                } else if (!permissionRequested) {
                    permissionRequested = true;
                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Uri packageUri = Uri.parse("package:com.norrorio.optimization");
                    settingsIntent.setData(packageUri);
                    startActivityForResult(settingsIntent, requestCodeCleanPermission);
                    // Suppresses the transition animation into settings.
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.battery_layout:
                Intent batteryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                // Devices without a battery-usage screen ignore the tap instead of throwing
                // ActivityNotFoundException.
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(batteryIntent, 0);
                if (resolveInfo != null) {
                    startActivity(batteryIntent);
                }
                break;
            case R.id.iap_btn:
                Analytics.logEvent(null, "IAP Click", "Tap IAP Icon On Main Page", 0L, null);
                startActivity(new Intent(this, BoostBillingActivity.class));
                break;
            case R.id.feeling_lucky:
                {
                    // The rect is read before hiding the button, because a GONE view has no
                    // visible area. The flag makes later showings use show() instead of start().
                    Rect rect = new Rect();
                    luckyButton.getGlobalVisibleRect(rect);
                    adHelper.loadAt(rect, new AdListener(this));
                    luckyClicked = true;
                    hideLuckyButton();
                    Analytics.logEvent(MainActivity.class.getSimpleName(), "MainClick", "Feeling Lucky Click", 0L, null);
                    break;
                }
            case R.id.one_tap_optimize:
                openMemoryManager();
                break;
            case R.id.optimization_btn:
                optimizeButton.stop();
                // This flag also enables the overlay dialog in onCreate on API 29 and above.
                AppPreferences.setOneStepTip(this, true);
                startOptimize();
                break;
            case R.id.card_traffic_statics:
                try {
                    Intent intent = new Intent();
                    // A non-empty MIUI version selects the MIUI network assistant. Any failure to
                    // launch, including a missing activity, ends in the error toast.
                    String miuiVersion = SystemUtils.getMiuiVersion();
                    if (TextUtils.isEmpty(miuiVersion)) {
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    } else {
                        intent.setComponent(new ComponentName("com.miui.networkassistant", "com.miui.networkassistant.ui.base.UniversalFragmentActivity"));
                        intent.setAction("miui.intent.action.NETWORKASSISTANT_SETTINGS");
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.card_wall_paper:
                if (StorageUtil.usesScopedStorage()) {
                    openFileManager();
                } else if (BoosterPermissionsHelper.checkStoragePermission()) {
                    openFileManager();
                } else if (!BoosterPermissionsHelper.isStorageDeniedForever()) {
                    BoosterPermissionsHelper.requestStoragePermissionsInActivity(this, new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer integer) {
                            if (integer == 0) {
                                openFileManager();
                                return null;
                            }
                            return null;
                        }
                    }, requestCodeFilePermission);
                } else if (!permissionRequested) {
                    permissionRequested = true;
                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    settingsIntent.setData(packageUri);
                    startActivityForResult(settingsIntent, requestCodeFilePermission);
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alt_activity_home);
        appContext = getApplicationContext();
        Analytics.logEvent(null, "InterfaceShow", "MainActivity", 0L, null);
        initViews();
        AdLibraryContext.setmMaxNativeAdViewBinder(R.layout.max_custom_layout, R.id.max_ad_media_content_view, R.id.max_ad_icon_image, R.id.max_custom_template_layout, R.id.max_ad_headline, R.id.max_ad_body, R.id.max_ad_advertiser_name, R.id.max_pangle_ad_call_to_action_btn);
        AdLibraryContext.setmMaxNativeAdViewBinder2(R.layout.max_custom_layout2, R.id.max2_ad_media, R.id.max2_ad_icon, R.id.max2_ad_options, R.id.max2_ad_title, R.id.max2_ad_body, R.id.max2_ad_advertiser, R.id.max2_ad_cta);
        boolean isFirstRun = AppPreferences.isFirstRun(this);
        if (isFirstRun) {
            AppPreferences.setFirstRun(this, false);
        }

        AppPreferences.resetKeyProcList(this);

        updateButtonVisibility();

        promoShown = false;

        AdDisplayHelper.loadAd();

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 29) {
            boolean hasOverlayPermission = Settings.canDrawOverlays(this);
            if (!hasOverlayPermission && AppPreferences.isOneStepTip(this)) {
                showOverlayDialog();
            }
        }

        if (sdkVersion >= 33) {
            notificationManager = getSystemService(NotificationManager.class);
            boolean notificationsEnabled = notificationManager.areNotificationsEnabled();
            if (!notificationsEnabled) {
                int requestCode = 10111;
                String permission = "android.permission.POST_NOTIFICATIONS";
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        ResourceCleaner.release(appContext);
        // Stops the monitor started in onStart.
        networkMonitor.stop();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        isCheckPending = false;
        refreshMemoryStats();
        updateBatteryIcon();
        boolean networkConnected = SystemUtils.isNetworkConnected(this);
        if (networkConnected && AppScanner.isMarketInstalled(this)) {
            boolean isScoreGuidePersist = AppPreferences.isGuideScore(appContext);
            if (!isScoreGuidePersist) {
                int isFirstCleanJunk = AppPreferences.getFirstCleanJunk(appContext);
                int isSecondBoosterNum = AppPreferences.getSecondBoosterNum(appContext);
                // The rating prompt needs a network connection, a market app and no earlier
                // rating. It fires on the first junk-clean counter value 1, or on booster counter
                // 2 while no prompt has been shown yet.
                boolean showFlag = isFirstCleanJunk == 1 || (isSecondBoosterNum == 2 && SystemUtils.isNetworkConnected(this) && !promoShown);
                showRatingDialog = showFlag;
                if (showRatingDialog) {
                    promoShown = true;
                    // Each counter is advanced past its trigger value so each prompt fires once.
                    // If both trigger together, the booster icon and message overwrite the junk
                    // ones.
                    if (isFirstCleanJunk == 1) {
                        dialogIcon = getResources().getDrawable(R.drawable.clean_jumk_logo);
                        dialogMessage = getString(R.string.rate_dialog_main, NqFile.formatFileSize(AppPreferences.getCleanJunk(appContext)));
                        AppPreferences.setFirstCleanJunk(appContext, isFirstCleanJunk + 1);
                    }
                    if (isSecondBoosterNum == 2) {
                        dialogIcon = getResources().getDrawable(R.drawable.booster_logo);
                        dialogMessage = getString(R.string.rate_dialog_main, AppPreferences.getBoosterClean(appContext) + "MB");
                        AppPreferences.setSecondBoosterNum(appContext, isSecondBoosterNum + 1);
                    }

                    showRatingPrompt();
                }
            }
        }

        boolean adFree = AdFreeCheck.isAdFree();
        if (!adFree) {
            if (!isCheckPending) {
                showLuckyAnimation();
            }
        }

        scheduleLevelUpdate();
        adFree = AdFreeCheck.isAdFree();
        if (adFree) {
            iapButton.setVisibility(View.GONE);
        }

        // A new billing helper is created on every resume. The IAP button stays visible only for
        // users without ad-free status when at least one of the three subscription products is
        // returned.
        billingManager = new BoostBillingHelper(this, new BoostBillingHelper.BoostBillingListener() {
            @Override
            public void onPurchaseUpdated(List<Purchase> list) {
            }

            @Override
            public void onBillingReady() {
                if (billingManager == null) return;
                billingManager.attach(MainActivity.this);
                boolean adFree = AdFreeCheck.isAdFree();
                if (adFree) {
                    iapButton.setVisibility(View.GONE);
                } else {
                    List<String> productIdList = Arrays.asList("subs_booster_one_month", "subs_booster_three_months", "subs_booster_one_yearly");
                    billingManager.queryProducts(new m_2() {
                        @Override
                        public void a(@NonNull h_2 result, @NonNull final List<l_2> products) {
                            // Skips late results after the activity starts finishing, then changes
                            // visibility on the UI thread, where view changes must run.
                            if (isFinishing()) return;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (products != null && products.size() != 0) {
                                        if (iapButton==null) {
                                            return;
                                        }
                                        iapButton.setVisibility(View.VISIBLE);
                                    } else {
                                        if (iapButton==null) {
                                            return;
                                        }
                                        iapButton.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        // Returning from an interstitial that was clicked or displayed plays the exit animation,
        // which finishes this activity.
        if (hasAdShown()) {
            showFinishAnimation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        networkMonitor.start();
    }

    @Override
    public void onStop() {
        // The lucky button and the optimize animation stop while hidden. onResume starts them
        // again.
        super.onStop();
        hideLuckyButton();
        optimizeButton.stop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_UI_HIDDEN trims the ad cache. Every other level returns early.
        if (level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            return;
        }
        adHelper.trimCache();
    }
}
