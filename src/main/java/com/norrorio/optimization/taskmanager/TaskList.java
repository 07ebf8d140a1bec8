package com.norrorio.optimization.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.BaseAdView;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.library.ad.utils.AdUtil;
import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;
import com.norrorio.optimization.data.NqFile;
import com.norrorio.optimization.service.AccessibilityMonitor;
import com.norrorio.optimization.service.TaskManagerService;
import com.norrorio.optimization.ui.BaseActivity;
import com.norrorio.optimization.util.HomeKeyHelper;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.Analytics;
import app.boost.ad.BoostAdLoader;
import app.boost.ad.BoostCarouselView;
import app.rx.functions.BoostAction;
import model.AppEntry;
import premium.AdFreeCheck;
import settings.AppPreferences;
import app.system.DeviceUtils;
import app.usage.CompatUtils;
import app.usage.ConfigHelper;
import app.usage.SettingsStore;
import app.usage.SystemUtils;
import app.usage.TaskRunner;

public class TaskList extends BaseActivity implements View.OnClickListener {
    /**
     * Keeps the loaded interstitial. Closing it shows the results panel without the slide.
     * Impression, open, click, close and expiry all allow finishing, while the two failure
     * callbacks leave canFinish unchanged.
     */
    public EventListener adEventListener = new EventListener() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            TaskList.this.interstitialAd = interstitialAd;
        }

        @Override
        public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
        }

        @Override
        public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
        }

        @Override
        public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
            canFinish = true;
        }

        @Override
        public void onAdOpened(@NonNull InterstitialAd interstitialAd) {
            canFinish = true;
        }

        @Override
        public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
            canFinish = true;
        }

        @Override
        public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
            showResultsPanel(false);
            canFinish = true;
        }

        @Override
        public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
            canFinish = true;
        }
    };
    public InterstitialAd interstitialAd;
    public GridView gridView;
    public AppListAdapter adapter;
    public ArrayList<AppEntry> processes;
    public TextView summaryText;
    public String summaryMessage;
    public TextView valueText;
    public FrameLayout boostButton;
    public TextView unitText;
    public ImageView ringImage;
    public ImageView spinnerImage;
    public ImageView iconImage;
    public ImageView glowImage;
    public String[] sizeParts;
    public TextView labelText;
    public SettingsStore config;
    public double selectedSize;
    public LinearLayout backButton;
    public FrameLayout cardFrame;
    public RelativeLayout contentLayout;
    public View resultView;
    public TextView headerText;
    public ProcessLoadTask loadTask;
    public boolean canFinish = false;
    public Handler handler;
    public BoostCarouselView boostView;
    public WindowManager windowManager;
    public boolean overlayAdded = false;
    public double usedMemory;
    public TextView hintText;
    public boolean needsScan;
    public BoosterLoading boosterLoading;
    public TextView resultText;
    public int callType;
    public Context appContext;
    /**
     * Second step of the finish chain: grid fold, then fade the content, then after 300 ms
     * animateHeaderOut, then adRevealListener. A listener set through animate() stays on the
     * view's animator and fires again for later animations of that view unless it is replaced.
     */
    public final Animator.AnimatorListener fadeOutListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            contentLayout.animate().alpha(0f).setDuration(400L).start();
            cardFrame.animate().alpha(0f).setDuration(400L).start();
            runDelayed(TaskList.this::animateHeaderOut, 300L);
        }
    };
    public final HomeKeyHelper homeKeyHelper = new HomeKeyHelper();
    public boolean receiverRegistered = false;
    /**
     * Runs after the button has flown out. adFailed is read only now, so an ad callback that has
     * not arrived yet leaves its earlier value, which is false at first.
     */
    public final Animator.AnimatorListener adRevealListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            resultView.setVisibility(View.VISIBLE);
            if (!adFailed) {
                showAdContainer();
            }
            showAdThenFinish(adFailed);
        }
    };
    public boolean wasAccessibilityStopped = false;
    public boolean deviceRooted;
    public static final int screenHeight = MobileGuardApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    public LinearLayout adContainer;
    public boolean adFailed;

    /**
     * Static so that queued messages do not keep a destroyed activity alive; a message that
     * arrives after the activity has been collected is dropped.
     */
    public static class TaskHandler extends Handler {
        public WeakReference<TaskList> activityRef;
        public TaskHandler(TaskList activity) { activityRef = new WeakReference<>(activity); }
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) { (activityRef.get()).onMessageReceived(msg); }
        }
    }

    /**
     * Message 100 is sent by stopAccessibilityMonitor, and the handler is also given to the
     * overlay view. It removes the overlay and jumps straight to the result with isNotification
     * true, which skips the grid fold animation.
     */
    public final void onMessageReceived(Message msg) {
        switch (msg.what) {
            case 100:
                removeBoostView();
                playBoostAnimation(true, false);
                break;
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TaskList.class);
        return intent;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.task_list);
        handler = new TaskHandler(this);
        appContext = getApplicationContext();
        Intent intent = getIntent();
        callType = intent.getIntExtra("call_type", 0);
        deviceRooted = DeviceUtils.isDeviceRooted();
        bindViews();
        BoostAdLoader.loadAd(this);
        // Preloads placement "3" only when the user is not ad-free, the remote "Ad" flag is on
        // (default true) and nothing is cached yet.
        if (!AdFreeCheck.isAdFree() && ConfigHelper.getConfigValue("Ad", true)) {
            if (!AdManager.hasCache("3")) {
                new AdManager("3").load();
            }
        }
        loadTask = new ProcessLoadTask();
        loadTask.execute();
        homeKeyHelper.setListener(new HomeKeyHelper.HomeKeyListener() {
            @Override public void onHomeKey() {
                stopAccessibilityMonitor();
            }
            @Override public void onRecentApps() {
                stopAccessibilityMonitor();
            }
        });
        // Set before registering, so onDestroy unregisters only what was registered.
        receiverRegistered = true;
        homeKeyHelper.register(this);
    }

    /**
     * A new intent updates callType and starts a fresh load.
     */
    @Override public void onNewIntent(Intent intent) {
        callType = intent.getIntExtra("call_type", 0);
        loadTask = new ProcessLoadTask();
        loadTask.execute();
        super.onNewIntent(intent);
    }

    @Override public void onResume() {
        super.onResume();
        if (wasAccessibilityStopped) { wasAccessibilityStopped = false; }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 133) {
            AccessibilityMonitor mon = AccessibilityMonitor.getInstance();
            if (mon != null) { mon.advance(this); }
        }
    }

    @Override public void onDestroy() {
        // Removing pending messages keeps message 100 from arriving after destruction.
        if (handler != null) { handler.removeCallbacksAndMessages(null); handler = null; }
        if (loadTask != null) { loadTask.cancel(true); loadTask = null; }
        if (receiverRegistered) {
            receiverRegistered = false;
            homeKeyHelper.unregister(this);
        }
        super.onDestroy();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_container:
                // Back finishes only once canFinish is set. A boost clears it until the ad or
                // results step sets it again.
                if (canFinish) { finish(); }
                break;
            case R.id.btn_boost:
                if (SystemUtils.isRapidCall()) { return; }
                loadAdIntoContainer();
                if (adapter != null) {
                    ArrayList<AppEntry> toBoost = adapter.getCheckedApps();
                    if (toBoost.size() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.select_item, Toast.LENGTH_SHORT).show();
                    } else {
                        canFinish = false;
                        // The overlay boost needs both the super booster setting and an enabled
                        // accessibility service. Otherwise processes are killed directly.
                        if (AppPreferences.isSuperBoosterOpen(this)) {
                            if (SystemUtils.isAccessibilityServiceEnabled(appContext)) {
                                startOverlayBoost(toBoost);
                            } else {
                                boostProcesses(toBoost);
                            }
                        } else {
                            boostProcesses(toBoost);
                        }
                    }
                } else {
                    canFinish = false;
                    playBoostAnimation(false, true);
                }
                break;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canFinish) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back is ignored while the accessibility boost is running.
     */
    @Override public void onBackPressed() {
        if (!AccessibilityMonitor.isActive()) {
            super.onBackPressed();
        }
    }

    @Override public void finish() {
        super.finish();
        // The fade is applied for every finish, including the back key path.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void createConfig() {
        config = new SettingsStore();
        config.filterType = 1;
    }

    public final void loadProcesses() {
        createConfig();
        // API 23 and below list running processes, and newer versions use the recent list.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            processes = TaskManagerService.getFilteredApps(this, config, true, true);
        } else {
            processes = TaskManagerService.collectRunningApps();
        }
    }

    public final void setupAdapter() {
        // AppEntry must be Comparable. This runs on the UI thread after the background load.
        Collections.sort(processes);
        adapter = new AppListAdapter(this, processes, config, new OnSelectionChangedListener() {
            @Override public void onSelectionChanged() { refreshSummary(); }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) return;
                AppEntry entry = adapter.getApp(position);
                // The app's own package can never be toggled.
                if (entry.packageName.equals(getPackageName())) { return; }
                adapter.setChecked(position, !entry.selected);
                refreshSummary();
            }
        });
    }

    public final void bindViews() {
        gridView = findViewById(R.id.grid_view);
        boostButton = findViewById(R.id.btn_boost);
        ringImage = findViewById(R.id.ring);
        spinnerImage = findViewById(R.id.spinner);
        iconImage = findViewById(R.id.boost_icon);
        glowImage = findViewById(R.id.glow);
        boostButton.setOnClickListener(this);
        summaryText = findViewById(R.id.tv_status);
        valueText = findViewById(R.id.tv_value);
        unitText = findViewById(R.id.tv_unit);
        labelText = findViewById(R.id.tv_free);
        backButton = findViewById(R.id.back_container);
        backButton.setOnClickListener(this);
        headerText = findViewById(R.id.title);
        headerText.setText(R.string.task_manager);
        cardFrame = findViewById(R.id.card_holder);
        contentLayout = findViewById(R.id.ll_ram_usage);
        resultView = findViewById(R.id.result_view);
        adContainer = findViewById(R.id.ad_container);
        hintText = findViewById(R.id.hint);
        boosterLoading = findViewById(R.id.boosterLoading);
        boosterLoading.startLoading();
        try {
            Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");
            valueText.setTypeface(tf);
            labelText.setTypeface(tf);
            unitText.setTypeface(tf);
        } catch (Exception ignored) { }
    }

    public final void stopAccessibilityMonitor() {
        if (AccessibilityMonitor.getInstance() != null && AccessibilityMonitor.isActive()) {
            AccessibilityMonitor.getInstance().abort();
            wasAccessibilityStopped = true;
            // Sent only when a boost was running, so pressing home or recents over the list
            // records no boost.
            handler.sendEmptyMessage(100);
        }
    }

    public final void boostProcesses(ArrayList<AppEntry> selectedApps) {
        // An empty list still plays the animation. onClick already filters empty selections.
        if (selectedApps.size() > 0) {
            adapter.lockSelection();
            adapter.clear();
            Analytics.logEvent(TaskList.class.getSimpleName(), "BoostClick", "BoostButton", selectedApps.size(), null);
            BoostAction boostAction = new BoostAction() {
                @Override public void call() {
                    TaskManagerService.resetIgnoredApps(appContext);
                    // Runs on TaskRunner, so the animation starts before the kills finish. Rooted
                    // devices with root permission kill all apps in one call, and others kill them
                    // one at a time.
                    if (deviceRooted && AppPreferences.isSetRootPermission(appContext)) {
                        SystemUtils.killTasks(appContext, selectedApps, true);
                    } else {
                        for (int i = 0; i < selectedApps.size(); i++) {
                            SystemUtils.killTask(appContext, selectedApps.get(i), false);
                        }
                    }
                }
            };
            playBoostAnimation(false, false);
            TaskRunner.execute(boostAction);
        } else {
            playBoostAnimation(false, false);
        }
    }

    public void refreshSummary() {
        updateSizeText(true);
    }

    public final void startOverlayBoost(ArrayList<AppEntry> selectedApps) {
        adapter.lockSelection();
        adapter.clear();
        Analytics.logEvent(TaskList.class.getSimpleName(), "BoostClick", "Super Boost Button", selectedApps.size(), null);
        boostView = new BoostCarouselView(this, selectedApps, handler);
        windowManager = (WindowManager) MobileGuardApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key events to the activity underneath, and onBackPressed
        // ignores back while a boost runs.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        int flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                type, flags, PixelFormat.TRANSLUCENT);
        params.windowAnimations = android.R.style.Animation_Activity;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // A failed addView leaves overlayAdded false, so removeBoostView then skips removal, and
        // the apps are killed directly as without the accessibility service.
        try {
            windowManager.addView(boostView, params);
            overlayAdded = true;
        } catch (Exception e) {
            boostProcesses(selectedApps);
            return;
        }
        boostView.postDelayed(new Runnable() {
            @Override public void run() {
                boostView.startBooster();
            }
        }, 500L);
    }

    public final void removeBoostView() {
        try {
            if (overlayAdded) { windowManager.removeView(boostView); }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public final void loadAdIntoContainer() {
        // The ad callbacks set adFailed, which the reveal step reads later.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                BoostAdLoader.showAdIfEmpty(adContainer, new OnRequestListener() {
                    @Override public void onStart() { }
                    @Override public void onSuccess(AdInfo adInfo) { adFailed = false; }
                    @Override public void onFailure(AdInfo adInfo) { adFailed = true; }
                });
            }
        });
    }

    public final void playBoostAnimation(boolean isNotification, boolean suggestCleanup) {
        // The suggest-cleanup path runs when there is nothing to boost and the adapter may still
        // be null, so the adapter is only read on a real boost.
        if (!isNotification && !suggestCleanup) {
            List<AppEntry> selected = adapter.getCheckedApps();
            // Reuses the total from updateSizeText and only sums again when it is zero. Each entry
            // is rounded to two decimals first.
            if (selectedSize == 0 && selected != null) {
                for (AppEntry app : selected) {
                    selectedSize += CompatUtils.roundTo(app.getMemorySize(), 2);
                }
            }
        }
        // needsScan is true only when the last boost is more than a minute old. The stored value
        // is the used memory minus the freed amount, e.g. 2000 used and selectedSize 153600 gives
        // 2000 - 150 = 1850.
        if (needsScan) {
            AppPreferences.setLastUsedMemory(appContext, (int) (SystemUtils.getUsedMemoryMb(MobileGuardApplication.getInstance()) - (selectedSize / 1024)));
        }
        // Divided by 1024 for display with the MB unit, e.g. 51200 becomes 50.0. A positive value
        // also records the boost time, and that time gates needsScan for the next minute.
        showResultText(selectedSize / 1024);
        if (!isNotification) {
            spinnerImage.animate().alpha(0f).setDuration(600L).start();
            ringImage.animate().alpha(1f).setDuration(800L).start();
            iconImage.animate().alpha(1f).setDuration(800L).start();
            glowImage.animate().scaleX(1.2f).scaleY(1.2f).setDuration(800L).start();
            runDelayed(new Runnable() {
                @Override public void run() {
                    ringImage.animate().scaleX(0f).scaleY(0f).setDuration(500L).start();
                    iconImage.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500L).start();
                    glowImage.animate().alpha(0.7f).scaleX(1.1f).scaleY(1.1f).setDuration(500L).start();
                    int[] gridPos = {0, 0};
                    gridView.getLocationOnScreen(gridPos);
                    int gridTop = gridPos[1];
                    int[] btnPos = {0, 0};
                    boostButton.getLocationOnScreen(btnPos);
                    // Vertical distance from the grid's top to the button's top. For example, a
                    // grid at y=300 and a button at y=1500 move the grid 1200 px down while it
                    // shrinks to nothing.
                    int offset = btnPos[1] - gridTop;
                    gridView.animate().translationY(offset).alpha(0f).scaleX(0f).scaleY(0f).setDuration(500L).setListener(fadeOutListener).start();
                }
            }, 800L);
        } else {
            contentLayout.setVisibility(View.GONE);
            cardFrame.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            boostButton.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
            if (!adFailed) {
                showAdContainer();
            }
            showAdThenFinish(adFailed);
        }
    }

    public final void animateHeaderOut() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        iconImage.animate().alpha(0.3f).setDuration(200L).start();
        glowImage.animate().alpha(0.3f).setDuration(200L).start();
        // Integer division happens before the multiply. With heightPixels 1000: -1000 / 3 = -333,
        // times 2 = -666 px.
        boostButton.animate().translationY(-metrics.heightPixels / 3 * 2)
                .alpha(0f).scaleX(0f).scaleY(0f)
                .setDuration(550L).setStartDelay(100L)
                .setListener(adRevealListener).start();
    }

    public final void showAdContainer() {
        // Starts one screen height below and overshoots into place. screenHeight is read once,
        // from the application's metrics, when the class loads.
        adContainer.setTranslationY(screenHeight);
        adContainer.animate().translationY(0f).setInterpolator(new OvershootInterpolator(1.0f))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only runs when something was loaded. The first child must be a
                        // BaseAdView, or the cast throws.
                        if (adContainer.getChildCount() > 0) {
                            boolean sShowLog = AdUtil.sShowLog;
                            ((BaseAdView) adContainer.getChildAt(0)).checkIsShow();
                        }
                    }
                }).start();
    }

    /**
     * isFinished carries adFailed. True slides the result text up from its own height, and false
     * only scales it.
     */
    public final void showAdThenFinish(boolean isFinished) {
        if (AdFreeCheck.isAdFree()) {
            showResultsPanel(isFinished);
            return;
        }
        if (!ConfigHelper.getConfigValue("Ad", true)) {
            showResultsPanel(isFinished);
            return;
        }
        // Placement "3" is shown only when already cached, and the results panel then waits for
        // the ad to close. In every other case it is shown at once.
        if (AdManager.hasCache("3")) {
            OnAdEventListener listener = new OnAdEventListener() {
                @Override public void onShow(AdInfo adInfo, int adSource) { }
                @Override public void onClick(AdInfo adInfo, int adSource) { }
                @Override public void onClose(AdInfo adInfo, int adSource) { showResultsPanel(isFinished); }
            };
            AdManager manager = new AdManager("3").setAdEventListener(listener);
            manager.show(new FrameLayout(this));
            return;
        }
        showResultsPanel(isFinished);
    }

    public final void showResultsPanel(boolean isFinished) {
        backButton.getChildAt(0).setBackgroundResource(R.drawable.main_title_opt);
        if (isFinished) {
            resultText.setTranslationY(resultText.getHeight());
            resultText.animate().setDuration(200L).translationY(0f).scaleX(1f).scaleY(1f).start();
        } else {
            resultText.animate().setDuration(200L).scaleX(1f).scaleY(1f).start();
        }
        canFinish = true;
    }

    public final void showScanResults() {
        hintText.setVisibility(View.GONE);
        boosterLoading.stopLoading();
        boosterLoading.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        boostButton.setVisibility(View.VISIBLE);
        long lastBoostTime = AppPreferences.getLastBoostTime(MobileGuardApplication.getInstance());
        // A new boost is only offered when the last one was more than a minute ago
        needsScan = System.currentTimeMillis() - lastBoostTime > 60000L;
        // An empty list or a boost within the last minute skips the list and goes straight to the
        // clean result. canFinish stays false until the results panel or an ad event sets it.
        if (processes.isEmpty() || processes.size() == 0 || !needsScan) {
            canFinish = false;
            showResultText(0);
            contentLayout.setVisibility(View.INVISIBLE);
            cardFrame.animate().alpha(0f).setDuration(400L).start();
            loadAdIntoContainer();
            playBoostAnimation(false, true);
        } else {
            canFinish = true;
            refreshSummary();
            setupAdapter();
        }
        updateMemoryText(true, false);
    }

    public final void updateMemoryText(boolean isInitial, boolean appInstalled) {
        if (appInstalled) { return; }
        usedMemory = SystemUtils.getUsedMemoryMb(this);
        double totalMemoryMb = SystemUtils.totalMemory / 1024 / 1024;
        // Values of 1024 or more after the two divisions are divided again and rounded half-up to
        // two places, e.g. 3072 gives 3.0.
        if (totalMemoryMb < 1024) {
            summaryMessage = String.format(getString(R.string.ram_status), String.valueOf(usedMemory), String.valueOf(totalMemoryMb));
        } else {
            double gb = new BigDecimal(totalMemoryMb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Used memory of 1000 or more is converted the same way, e.g. 1536 gives 1.5. Smaller
            // values are shown unconverted with a different string.
            if (usedMemory >= 1000.0D) {
                usedMemory = new BigDecimal(usedMemory / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                summaryMessage = String.format(getString(R.string.ram_status_mobile_data), String.valueOf(usedMemory), String.valueOf(gb));
            } else {
                summaryMessage = String.format(getString(R.string.ram_status_data_description), String.valueOf(usedMemory), String.valueOf(gb));
            }
        }
        summaryText.setText(summaryMessage);
    }

    /**
     * The total is reset and summed from the currently selected items. formatSize returns the
     * number and the unit as two parts.
     */
    public final void updateSizeText(Boolean isInitial) {
        selectedSize = 0;
        if (adapter != null) {
            for (AppEntry app : adapter.getApps()) {
                if (app.selected) { selectedSize += CompatUtils.roundTo(app.getMemorySize(), 2); }
            }
            sizeParts = NqFile.formatSizeParts(selectedSize);
            if (isInitial) { valueText.setText(sizeParts[0]); }
            else { valueText.setText(sizeParts[0]); }
            unitText.setText(sizeParts[1]);
        }
    }

    public final void showResultText(double freedMb) {
        headerText.setText(R.string.memory_boosted);
        resultText = findViewById(R.id.result_text);
        // Starts at scale 0 and stays invisible until showResultsPanel scales it back to 1.
        resultText.setScaleX(0f);
        resultText.setScaleY(0f);
        Drawable draw = ContextCompat.getDrawable(this, R.drawable.complete);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here at
        // 60% of intrinsic size, e.g. 100x80 becomes 60x48.
        draw.setBounds(0, 0, (int) (draw.getIntrinsicWidth() * 0.6f), (int) (draw.getIntrinsicHeight() * 0.6f));
        resultText.setCompoundDrawablePadding(SystemUtils.dpToPxSystem(5f));
        resultText.setCompoundDrawables(null, draw, null, null);
        // Zero or less shows the clean message and does not touch the boost time. A positive value
        // is rounded half-up to two places for display, e.g. 50.125 shows 50.13, while the stored
        // clean memory is truncated to 50.
        if (freedMb > 0) {
            double roundedMb = new BigDecimal(freedMb).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            resultText.setText(Html.fromHtml("<font color=#d8ff00>" + roundedMb + "</font>"));
            resultText.append(" ");
            resultText.append(getString(R.string.base_unit_mb));
            AppPreferences.updateLastBoostTime(getApplicationContext());
            AppPreferences.setCleanMemory(getApplicationContext(), (int) freedMb);
        } else {
            resultText.setText(R.string.is_clean);
        }
    }

    public class ProcessLoadTask
            extends AsyncTask<Void, Integer, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs off the UI thread and assigns processes, which later steps read on the UI
            // thread.
            loadProcesses();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Results appear 2000 ms after loading finishes. An empty list returns before the size
            // text is set.
            TaskList.this.runDelayed(new Runnable() {
                @Override
                public void run() {
                    showScanResults();
                    if (processes.isEmpty()) return;
                    if (processes.size() > 0) {
                        updateSizeText(false);
                    }
                }
            }, 2000L);
            super.onPostExecute(result);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
