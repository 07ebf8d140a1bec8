package com.norrorio.optimization;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.work.Configuration;

import com.facebook.ads.AudienceNetworkAds;
import com.library.remoteconfig.RemoteConfig;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.system.AppScanner;
import app.ads.config.AdInitializer;
import settings.AppPreferences;

import admob.AdmobManager;
import apps.InstalledApp;
import lifecycle.ActivityLifecycleTracker;
import startup.StartupTasks;
import tasks.TaskLauncher;

import java.util.List;

/**
 * Sets up ads in every process; the lifecycle tracker, startup tasks, libraries and services run
 * only in the main process.
 */
public class MobileGuardApplication extends Application implements AudienceNetworkAds.InitListener, Configuration.Provider {
    public static AdmobManager adManager;
    public int versionCode = 1;
    public static MobileGuardApplication instance;
    public static int memoryClass;

    public synchronized static void setInstance(MobileGuardApplication _instance) {
        instance = _instance;
    }

    public synchronized static MobileGuardApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/norrorio/optimization/MobileGuardApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        // Must come before the process-name check below, because getCurrentProcessName reads
        // instance.
        setInstance(this);

        // Runs before any ad SDK can create a WebView. On P and later the suffix can no longer be
        // set once a WebView exists in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setWebViewDataDirectorySuffix();
        }

        // A repeat call is skipped once the SDK reports itself initialized. onInitialized ignores
        // the result.
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds.buildInitSettings(this).withInitListener(this).initialize();
        }

        // Other processes, and any process whose name cannot be found, get only ad setup and
        // return before the main-process work.
        if (getCurrentProcessName() == null) {
            AdInitializer.initAds(this);
            return;
        } else if (!this.getPackageName().equals(getCurrentProcessName())) {
            AdInitializer.initAds(this);
            return;
        }

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());

        StartupTasks.init();

        initLibraries();

        initServices();
    }

    // WorkManager starts on its first use with this configuration: no manifest merger adds its
    // initializer here.
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install needs the base context attached first. It runs before onCreate so
        // classes from secondary dex files can load.
        super.attachBaseContext(base);
        //support mult-dex
        MultiDex.install(this);
    }

    /**
     * Runs on a new thread, so callers return before the preference updates finish.
     */
    public final void checkVersionChange() {
        new Thread() {

            @Override
            public void run() {
                final Context c = getApplicationContext();
                // Stays -1 if the package lookup fails. versionCode then keeps its previous value,
                // 1 on a fresh instance.
                int currentCode = -1;
                try {
                    //检查版本更新
                    PackageInfo pi = getPackageManager().getPackageInfo("com.norrorio.optimization", 0);
                    versionCode = pi.versionCode;
                    currentCode = versionCode;
                } catch (Exception e) {
                }

                new StringBuilder().append("---apk version code(do work thread): ").append(versionCode);

                int oldCode = AppPreferences.getOldVersionCode(c);
                int nowCode = AppPreferences.getCurrentVersionCode(c);
                new StringBuilder().append("---get old version code: ").append(oldCode);
                new StringBuilder().append("---get now version code: ").append(nowCode);
                // On first install both stored codes are 0, so only the current code is written.
                // On upgrade the stored current code moves to old and the junk-clean and booster
                // counters reset to 0.
                if (versionCode > nowCode) {
                    //首次安装时 版本设置从0到 versionCode
                    if (nowCode != 0 || oldCode != 0) {
                        // 旧版本赋值
                        if (nowCode != 0) {
                            AppPreferences.setOldVersionCode(c, nowCode);
                            new StringBuilder().append("---set old version code: ").append(nowCode);
                        }
                        // 重置次数
                        AppPreferences.setFirstCleanJunk(c, 0);
                        AppPreferences.setSecondBoosterNum(c, 0);
                    }

                    // 现版本赋值
                    AppPreferences.setCurrentVersionCode(c, versionCode);
                    new StringBuilder().append("---set now version code: ").append(versionCode);
                }

                int sv = AppPreferences.getSoftVersion(c);
                boolean isFirstRun = AppPreferences.isFirstRun(c);

                //版本变化或者第一次运行
                if (isFirstRun || (currentCode != -1 && sv != currentCode)) {
                    AppScanner.removeKnownPackages(c);
                }

                //记录当前app版本
                if (currentCode != -1) {
                    AppPreferences.setSoftVersion(c, currentCode);
                }
            }
        }.start();

    }

    public final void processLauncherApps() {
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A package with several launcher activities is visited once per activity. Null entries
        // and this app's own package are skipped.
        final List<ResolveInfo> packages = getPackageManager().queryIntentActivities(intent, 0);
        if (packages != null && packages.size() != 0) {
            for (ResolveInfo info : packages) {
                if (info != null && info.activityInfo != null && info.activityInfo.applicationInfo != null) {
                    final InstalledApp lApp = new InstalledApp(info.activityInfo.applicationInfo);
                    if (!lApp.eligible) {
                        continue;
                    }
                    if (!info.activityInfo.applicationInfo.packageName.equals(getPackageName())) {
                        lApp.process();
                    }
                }
            }
        }
    }


    /**
     * Preloads the AsyncTask class.
     */
    public final void preloadAsyncTask() {
        // Forces class initialization on the calling thread. Any failure is ignored.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
    }

    /**
     * Init required libs
     */
    public final void initLibraries() {
        preloadAsyncTask();
        AdInitializer.init(this);
        initAdmob(this);
    }

    public final void initAdmob(MobileGuardApplication context) {
        String appId = RemoteConfig.getInstance().getValue("am_app_id", "ca-app-pub-0000000000000000~0000000000");
        new StringBuilder().append("初始化Admob SDK appId: ").append(appId);
        adManager = new AdmobManager(this);
    }


    public final void initServices() {

        // get memory class
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryBudget returns 0 until this value is set.
        memoryClass = am.getMemoryClass();

        // update installed list
        AppScanner.updateInstalledList(this);

        // check for new version
        checkVersionChange();

        TaskLauncher.with(MobileGuardApplication.this)
                .setEnabled(false)
                .launch();

        // The launcher scan runs on its own thread and only when the uninstall reminder is
        // enabled.
        if(AppPreferences.isUninstallReminder(this)){
            startBackgroundTask();
        }
    }

    public void startBackgroundTask() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                processLauncherApps();
            }

        }).start();
    }

    /**
     * @return memory budget in bytes, an eighth of the memory class.
     */
    public static int getMemoryBudget() {
        // Example: memoryClass 256 gives 268435456 / 8 = 33554432 bytes, which is 32 MB. The int
        // product overflows once memoryClass reaches 2048.
        return 1024 * 1024 * memoryClass / 8;
    }

    /**
     * Requires instance to be set. Returns null when the process list is null or empty, or has no
     * entry for this pid.
     */
    public static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == manager.getRunningAppProcesses() || manager.getRunningAppProcesses().size() == 0) {
            return processName;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public void setWebViewDataDirectorySuffix() {

        // In P, the new WebView API allows setting a data directory suffix:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();

            // The main process keeps the default WebView directory. Every other process uses its
            // own name as the suffix.
            if (!"com.norrorio.optimization".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }


}
