package com.norrorio.optimization.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norrorio.optimization.MobileGuardApplication;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.usage.AdHelper;
import app.usage.CompatUtils;
import app.usage.SettingsStore;
import app.usage.SystemPermissions;
import app.usage.SystemUtils;
import model.AppEntry;
import settings.AppPreferences;

/**
 * Scans running processes into the shared static runningApps list. Each start request queues one
 * scan on a background HandlerThread, and the service stops itself after the scan.
 */
public class TaskManagerService extends Service {

    public static ActivityManager activityManager;
    /**
     * Shared by the service and by static callers. Blocks that change it in bulk lock on this list
     * itself.
     */
    public static ArrayList<AppEntry> runningApps = new ArrayList<>();
    public Looper looper;
    public ScanHandler scanHandler;
    public PackageManager servicePackageManager;

    /**
     * Apps the user chose to ignore. They are kept only while SystemUtils reports the cooldown;
     * see resetIgnoredApps.
     */
    public static ArrayList<AppEntry> ignoredApps = new ArrayList<>();
    
    public static SettingsStore processFlags = new SettingsStore();
    /**
     * Built once by getLauncherActivities and never rebuilt, so apps installed later are missing
     * from it for the life of the process.
     */
    public static Hashtable<String, ResolveInfo> launcherActivities = null;

    public static ArrayList getIgnoredApps() {
        return ignoredApps;
    }

    public static SettingsStore getProcessFlags() {
        return processFlags;
    }

    /**
     * One long-lived "sh" process shared by all callers through getInstance. Commands go to its
     * stdin, and output is read back up to a marker line.
     */
    public static class RootShell{
        public static final String[] resultMessages =
                {"Failure", "Success", "Permission denied", "not allowed to su"};
        static public class ExecResult
        {
            public int exitCode;
            public boolean success;
        }
        public RootShell()
        {

            // Starting here means the shell is already running on the first exec call.
            ensureStarted();
        }
        public static RootShell instance = null;
        public static synchronized RootShell getInstance()
        {
            if (instance == null)
            {
                instance = new RootShell();
            }
            return instance;
        }
        public Process process = null;
        public DataOutputStream outputStream = null;
        public DataInputStream inputStream = null;

        /**
         * Returns everything the commands printed, with stdout and stderr merged, up to the
         * marker. Returns an empty buffer if the shell could not be started. Output already read
         * is kept if an exception stops the read.
         */
        public synchronized StringBuffer exec(String... cmds)
        {
            StringBuffer result = new StringBuffer();
            ensureStarted();
            if (outputStream == null)
                return result;
            ExecResult ret = new ExecResult();
            ret.exitCode = 0;
            ret.success = false;
            try {
                for(String cmd : cmds) {
                    outputStream.writeBytes(cmd + "\n");
                }
                // The marker shows where this batch's output ends, since the shell stream stays
                // open between calls. A command that prints a line that is exactly "finish" ends
                // the read early, and its remaining output is left for the next call.
                outputStream.writeBytes("echo finish\n");
                outputStream.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    } else if (line.equals("finish")) {
                        ret.exitCode = 0;
                        break;
                    }
                    result.append(line + "\n");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ret.exitCode = -1;
            } catch (IOException e) {
                e.printStackTrace();
                ret.exitCode = 255;
            } catch (Exception e)
            {
                ret.exitCode = 255;
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Starts the shell only when a stream is missing. Any failure returns quietly, and the
         * null stream then makes exec return an empty result.
         */
        synchronized public void ensureStarted()
        {
            try
            {
                if (outputStream == null || inputStream == null)
                {

                    // Merging stderr into the stream that exec reads makes error text show up in
                    // the returned output.
                    process = new ProcessBuilder()
                            .command("sh")
                            .redirectErrorStream(true)
                            .start();
                    outputStream = new DataOutputStream(process.getOutputStream());

                    inputStream = new DataInputStream(process.getInputStream());



                    // Send a marker and read until the shell echoes it back, so the
                    // shell is known to be ready before commands are written
                    outputStream.writeBytes("echo finish\n");
                    outputStream.flush();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    while (true)
                    {
                        String line = reader.readLine();
                        if (line == null)
                        {
                            break;
                        }
                        else if (line.equals("finish"))
                        {
                            break;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }

    }

    public static final List<String> protectedPackages =
            Arrays.asList(new String[] { "com.cxzh.cooler","com.cxzh.wifi","com.cxzh.antivirus","com.picoo.antivirus","com.norrorio.stk", "com.netqin.mm", "com.norrorio.optimization", "com.lexing.greenbattery", "com.lexing.greenbattery", "com.netqin.ps", "com.nqmobile.antivirus20", "com.picoo.newlynx", "com.picoo.launcher", "com.zrgiu.antivirus" });

    /**
     * Resolved when the class is first loaded, so the application instance must exist by then.
     */
    public static final PackageManager appPackageManager =
            MobileGuardApplication.getInstance().getPackageManager();

    public static ArrayList<AppEntry> getRunningApps() {
        return runningApps;
    }

    public static void fillAppFlags(Context context,
                                     Hashtable<String, ResolveInfo> launcherMap,
                                     AppEntry app, ApplicationInfo appInfo) {
        applyAppFlags(context, launcherMap, app, appInfo);
    }

    public static void refreshAndSort(TaskManagerService taskManagerService) {
        taskManagerService.refreshMemoryAndSort();

    }

    public static AppEntry createAppInfo(
            @NonNull
                    PackageInfo packageInfo, String... items) {
        AppEntry ret = new AppEntry(MobileGuardApplication.getInstance());
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        ret.packageName = ret.processName = packageInfo.packageName;
        ret.setLabel(applicationInfo.loadLabel(appPackageManager).toString());
        return ret;
    }

    /**
     * Returns null when the package is not installed or when AdHelper.isAdPackage flags it.
     */
    public static AppEntry createAppInfoByPackage(
            @NonNull
                    String packageName, String... items) {
        PackageInfo packageInfo = null;
        try {
            packageInfo =
                    MobileGuardApplication.getInstance()
                            .getPackageManager()
                            .getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null && !AdHelper.isAdPackage(packageInfo.packageName))
            return createAppInfo(packageInfo, items);
        else if (packageInfo != null) {
            String packageName1 = packageInfo.applicationInfo.name;
            boolean gEmpty = TextUtils.isEmpty(packageName1);
        }

        return null;
    }

    /**
     * Reads "ps" output through the shared shell. The first line is the header and is skipped.
     * Only rows that split into exactly 9 whitespace-separated fields are used.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcessesFromPs(
            Context context) throws IOException, InterruptedException {
        List<ActivityManager.RunningAppProcessInfo> processList = new ArrayList<>();

        String ret =
                RootShell.getInstance()
                        .exec("ps")
                        .toString();
        String[] lines = ret.split("\n");
        for (int i = 1; i < lines.length; i++) {
            String[] tokens = lines[i].split("[\\s]+");
            if (tokens.length == 9) {
                tokens = cleanPsFields(tokens);

                try {
                    int pid = Integer.parseInt(tokens[2]);
                    // Rows with a pid of 10 or lower, or a uid of 0, are dropped. A field that
                    // does not parse is only logged, and the row is still processed.
                    if (pid <= 10) continue;
                    int uid = Integer.parseInt(tokens[3]);
                    if (uid == 0) continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The last field is taken as the package name. Names containing ':' are skipped,
                // and a name unknown to PackageManager drops the row.
                String packageName = tokens[8];
                if (!TextUtils.isEmpty(packageName) && !packageName.contains(":")) {
                    RunningAppProcessInfo procInfo = new RunningAppProcessInfo();
                    PackageManager pm = context.getPackageManager();
                    try {

                        PackageInfo info = pm.getPackageInfo(packageName, 0);
                        procInfo.uid = info.applicationInfo.uid;
                        procInfo.processName = info.applicationInfo.processName;
                        procInfo.pid = Integer.parseInt(tokens[1]);
                        procInfo.pkgList = new String[] {info.applicationInfo.processName};
                        processList.add(procInfo);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return processList;
    }

    /**
     * Cached after the first call. It is synchronized so concurrent first callers build the table
     * once. It is keyed by activity processName, so when two launcher activities share a process,
     * the last one wins.
     */
    public static synchronized Hashtable<String, ResolveInfo> getLauncherActivities(Context context) {
        if (launcherActivities != null) return launcherActivities;

        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> taskInfo = packageManager.queryIntentActivities(launcherIntent, 0);

        launcherActivities = new Hashtable<>();
        for (ResolveInfo resolveInfo : taskInfo) {
            ActivityInfo ai = resolveInfo.activityInfo;
            if (ai == null) continue;

            String key = ai.processName;
            if (key == null) continue;

            launcherActivities.put(key, resolveInfo);
        }
        return launcherActivities;
    }

    /**
     * On N and later, the list comes from running services; before that, from ps. The
     * getRunningAppProcesses result is returned only when the ps path throws.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        Context context = MobileGuardApplication.getInstance();
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList =
                activityManager.getRunningAppProcesses();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return getRunningServiceProcesses(context);
        else
            try {
                return getRunningProcessesFromPs(context);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        return processList;
    }

    /**
     * Builds at most 50 entries, one per package. It excludes empty names, ad packages, names
     * starting with "com.google.android" and protectedPackages. Returns an empty list when the
     * source yields no packages.
     */
    public static ArrayList<AppEntry> collectRunningApps(String... items) {
        ArrayList<AppEntry> ret = new ArrayList<>();
        List<String> packageNames = new ArrayList<>();
        // Below O, each process contributes its first pkgList entry. From O on, the recent-package
        // list from SystemPermissions is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            List<RunningAppProcessInfo> processInfoList = getRunningAppProcesses();
            for (RunningAppProcessInfo info : processInfoList) {
                String key = info.pkgList[0];
                packageNames.add(key);
            }
        } else {
            List<String> packages = SystemPermissions.getRecentPackages();
            if (packages != null) packageNames.addAll(packages);
        }

        if (packageNames.isEmpty()) return ret;

        Map<String, AppEntry> map = new HashMap<>(packageNames.size());
        for (String key : packageNames) {
            if (TextUtils.isEmpty(key)) continue;
            if (AdHelper.isAdPackage(key)) continue;

            if (key.startsWith("com.google.android")) continue;
            if (protectedPackages.contains(key)) continue;

            AppEntry existingApp = map.get(key);
            // The map drops packages already taken from an earlier process.
            if (existingApp != null) continue;

            AppEntry appEntry = createAppInfoByPackage(key, items);
            if (appEntry == null) continue;

            // The check comes after createAppInfoByPackage, so a 51st package is still looked up
            // before the loop stops at 50 entries.
            if (ret.size() > 49) break;

            map.put(key, appEntry);
            appEntry.selected = !AppPreferences.isInWhiteList(MobileGuardApplication.getInstance(), key);
            ret.add(appEntry);
        }
        map.clear();

        return ret;
    }

    /**
     * Maps each running service to a process entry. Asking for Integer.MAX_VALUE services means
     * none are cut off. A process hosting several services yields one entry per service.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningServiceProcesses(Context c) {
        List<ActivityManager.RunningAppProcessInfo> processList = new ArrayList<>();
        ActivityManager activityManager =
                (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList =
                activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            String packageName = info.process;
            // Strips the process suffix, so "com.example.app:remote" becomes "com.example.app".
            // pkgList then holds the package while processName keeps the full name.
            if (packageName.contains(":"))
                packageName = packageName.substring(0, packageName.indexOf(":"));
            try {
                ActivityManager.RunningAppProcessInfo procInfo =
                        new ActivityManager.RunningAppProcessInfo();
                procInfo.pkgList = new String[] {packageName};
                procInfo.pid = info.pid;
                procInfo.processName = info.process;
                procInfo.uid = info.uid;
                processList.add(procInfo);
            } catch (Exception e) {
            }
        }
        return processList;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
        List<ActivityManager.RunningAppProcessInfo> procList = new ArrayList<>();

        try {
            procList.addAll(getRunningAppProcesses());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return procList;
    }

    /**
     * Returns a snapshot, not the live list. With filters null, every app is returned and selected
     * is left untouched.
     */
    public static ArrayList<AppEntry> getFilteredApps(
            Context context, SettingsStore filters, boolean refreshData, boolean rescan) {
        // Outside the cooldown, this empties the ignore list before filtering.
        resetIgnoredApps(context);

        synchronized (runningApps) {
            if (refreshData) refreshRunningApps(context);

            ArrayList<AppEntry> returnVal = new ArrayList<>();
            if (filters == null) return (ArrayList<AppEntry>) runningApps.clone();
            boolean cooldown = SystemUtils.isWithinCooldown(context);
            for (AppEntry app : (ArrayList<AppEntry>) runningApps.clone()) {
                if (app.flags.matches(filters)
                        && !app.packageName.equals("com.norrorio.optimization")
                        && !app.packageName.equals("com.norrorio.stk")
                        && !app.packageName.endsWith("com.cxzh.antivirus")
                        && !app.packageName.endsWith("com.zrgiu.antivirus")
                        && !app.packageName.equals("com.netqin.mm")
                        && !app.packageName.endsWith("com.picoo.launcher")
                        && !app.packageName.equals("com.netqin.ps")
                        && !app.packageName.equals("com.cxzh.wifi")
                        && !app.packageName.equals("com.picoo.antivirus")) {
                    // During the cooldown, a rescan hides apps the user ignored.
                    if (rescan && cooldown && ignoredApps.indexOf(app) >= 0) continue;

                    // Whitelisted apps are returned unselected; everything else is preselected.
                    if (CompatUtils.isInWhitelist(context, app)
                            || AppPreferences.isInWhiteList(context, app.packageName))
                        app.selected = false;
                    else app.selected = true;

                    returnVal.add(app);
                }
            }
            return returnVal;
        }
    }

    /**
     * Flag values: 1 for a user app with a launcher activity, 2 for a system app in launcherMap,
     * and 4 for a system app not in it or a user app with no launcher activity at all.
     */
    public static void applyAppFlags(
            Context context,
            Hashtable<String, ResolveInfo> launcherMap,
            AppEntry app,
            ApplicationInfo appInfo) {
        if (launcherMap.containsKey(appInfo.processName)) {
            if (SystemUtils.isSystemApp(appInfo)) app.flags.setFlag(2);
            else app.flags.setFlag(1);
        } else {
            if (SystemUtils.isSystemApp(appInfo)) app.flags.setFlag(4);
            else {
                // launcherMap is keyed by process name, so a user app whose launcher activity runs
                // in another process is missed there. This per-package query catches it.
                boolean isService = true;
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.setPackage(appInfo.packageName);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> resolveInfos =
                        context.getPackageManager().queryIntentActivities(mainIntent, 0);
                if (resolveInfos != null && resolveInfos.size() > 0) isService = false;

                if (isService) app.flags.setFlag(4);
                else app.flags.setFlag(1);
            }
        }

        PackageManager pm = context.getPackageManager();
        // Only INTERNET and RECEIVE_BOOT_COMPLETED are recorded, and only when granted.
        if (pm.checkPermission(Manifest.permission.INTERNET, appInfo.packageName)
                == PackageManager.PERMISSION_GRANTED)
            app.flags.addPermission(Manifest.permission.INTERNET);

        if (pm.checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, appInfo.packageName)
                == PackageManager.PERMISSION_GRANTED)
            app.flags.addPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED);
    }

    /**
     * Outside the cooldown, the ignore list starts over empty. Inside it, earlier choices survive.
     */
    public static void resetIgnoredApps(Context context) {
        if (!SystemUtils.isWithinCooldown(context) || ignoredApps == null) {
            ignoredApps = new ArrayList<>();
        }
    }

    // Keeps only the part after ':' in every field that contains one
    public static String[] cleanPsFields(String[] tokens) {
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].contains(":")) {
                tokens[i] = tokens[i].split(":")[1].trim();
            }
        }
        return tokens;
    }

    /**
     * Hides the app from runningApps and takes it off the whitelist. The ignored entry lasts until
     * resetIgnoredApps runs outside the cooldown.
     */
    public static void ignoreApp(Context context, AppEntry app) {
        if (app != null) {
            ignoredApps.add(app);
            synchronized (runningApps) {
                runningApps.remove(app);
            }
            AppPreferences.removeFromWhiteList(context, app.packageName);
        }
    }

    // Drops entries whose uid is no longer running; counts the remaining ones matching processFlags
    public static int removeDeadApps(List<ActivityManager.RunningAppProcessInfo> freshProcessList) {
        int count = 0;
        synchronized (runningApps) {
            // An empty list returns 0 without looking at freshProcessList.
            if (runningApps.size() == 0) return 0;
            Iterator<AppEntry> it = runningApps.iterator();
            while (it.hasNext()) {
                AppEntry processApp = it.next();
                boolean processIsAlive = false;

                // Matching is by uid only, so any live process sharing the uid keeps the entry.
                // Cost is entries times processes.
                for (RunningAppProcessInfo newProcessApp : freshProcessList) {
                    if (processApp.uid == newProcessApp.uid) {
                        processIsAlive = true;
                        if (processApp.flags.matches(processFlags)) count++;
                        break;
                    }
                }
                if (!processIsAlive) it.remove();
            }
        }
        return count;
    }

    public TaskManagerService() {}

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // Stored in the static field so refreshRunningApps can reuse it. That method fills the
        // field itself when it is still null.
        activityManager = (ActivityManager) getSystemService(Service.ACTIVITY_SERVICE);
        servicePackageManager = getPackageManager();
        // Scans run on this background-priority thread, one message at a time in arrival order,
        // never on the main thread.
        HandlerThread thread = new HandlerThread("TaskManagerService",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        looper = thread.getLooper();
        scanHandler = new ScanHandler(looper);

    }

    @Override
    public void onDestroy() {
        // Pending scan messages are dropped once the looper quits.
        looper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent queues nothing. START_NOT_STICKY means the system does not recreate the
        // service just to deliver one.
        if (intent != null) {
            Message msg = scanHandler.obtainMessage();
            msg.obj = intent;
            msg.arg1 = startId;
            // The scan flag travels in arg2, defaulting to 0 when the extra is missing.
            msg.arg2 = intent.getIntExtra("get_running_task_flag", 0);

            scanHandler.sendMessage(msg);
        }
        return START_NOT_STICKY;
    }

    /**
     * The action and extra key here must match the strings read in onStartCommand and
     * handleMessage, or the request does nothing.
     */
    public static void startScan(Context context, int scanFlag) {
        Intent intent = new Intent();
        intent.setClass(context, TaskManagerService.class);
        intent.setAction("com.netqin.task_scan");
        intent.putExtra("get_running_task_flag", scanFlag);
        context.startService(intent);
    }

    /**
     * Reads PSS one pid at a time. An exception stops the memory loop for the remaining apps, but
     * the sort still runs. Order comes from AppEntry's compareTo.
     */
    public final void refreshMemoryAndSort() {
        synchronized (runningApps) {
            try {
                for (AppEntry app : runningApps) {
                    int[] pids = new int[] { app.pid };
                    android.os.Debug.MemoryInfo[] meminfo = activityManager.getProcessMemoryInfo(pids);
                    app.setMemory(meminfo[0].getTotalPss());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Collections.sort(runningApps);
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }

    /**
     * Same scan as ScanHandler.scanProcesses, but callable from any context. It does not consult
     * the ignore list or processFlags and sets no labels.
     */
    public static void refreshRunningApps(Context context) {

        PackageManager packageManager = context.getPackageManager();
        String selfPackageName = context.getPackageName();
        List<RunningAppProcessInfo> procList = getRunningProcesses();

        if (procList == null) return;
        Hashtable<String, ResolveInfo> launcherActivities = getLauncherActivities(context);

        removeDeadApps(procList);

        // One probe is reused for every lookup; only its uid is set before contains and indexOf.
        AppEntry probe = new AppEntry(context);
        for (RunningAppProcessInfo procInfo : procList) {
            if (procInfo.processName == null) continue;

            boolean isProtected = AppPreferences.isInKeyProcList(context, procInfo.processName);

            if (isProtected) continue;
            if (procInfo.processName.endsWith(".fm")) continue;
            if (procInfo.processName.equals("com.cxzh.antivirus")) continue;
            if (procInfo.processName.equals("com.zrgiu.antivirus")) continue;
            if (procInfo.processName.equals("com.picoo.launcher")) continue;
            if (procInfo.processName.equals("com.norrorio.optimization")) continue;
            if (procInfo.processName.equals("com.norrorio.stk")) continue;
            if (procInfo.processName.equals("com.netqin.mm")) continue;
            if (procInfo.processName.equals("com.netqin.ps")) continue;
            if (procInfo.processName.equals("com.nqmobile.antivirus20")) continue;
            if (procInfo.processName.equals("com.picoo.antivirus")) continue;
            if (procInfo.processName.equals("com.cxzh.wifi")) continue;

            probe.uid = procInfo.uid;
            int foundIndex = -1;
            // For an entry already listed, only the pid is refreshed; other fields stay as first
            // recorded.
            if (runningApps.contains(probe)) {
                foundIndex = runningApps.indexOf(probe);
                runningApps.get(foundIndex).pid = procInfo.pid;
                continue;
            }

            AppEntry newApp = new AppEntry(context);

            newApp.importance = procInfo.importance;
            newApp.processName = procInfo.processName;
            newApp.uid = procInfo.uid;
            newApp.pid = procInfo.pid;

            try {
                // The process name is used as the package name. For a process such as
                // "pkg:remote", the lookup throws, and the entry is still added without flags.
                newApp.packageName = newApp.processName;

                ApplicationInfo appInfo =
                        packageManager.getApplicationInfo(newApp.packageName, PackageManager.GET_META_DATA);

                fillAppFlags(context, launcherActivities, newApp, appInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Needed when no service instance has set the static field.
            if (activityManager == null)
                activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

            int[] pids = new int[] { procInfo.pid };
            Debug.MemoryInfo[] meminfo = activityManager.getProcessMemoryInfo(pids);
            // getProcessMemoryInfo returns one MemoryInfo per pid passed. Total PSS is in
            // kilobytes.
            int memory = meminfo[0].getTotalPss();
            newApp.setMemory(memory);

            if (newApp.packageName != null && !newApp.packageName.equals(selfPackageName)) {
                if (newApp.packageName.equals("com.cxzh.antivirus")
                        || newApp.packageName.equals("com.zrgiu.antivirus")
                        || newApp.packageName.equals("com.netqin.mm")
                        || newApp.packageName.equals("com.norrorio.stk")
                        || newApp.packageName.equals("com.netqin.ps")
                        || newApp.packageName.equals("com.picoo.antivirus")) continue;
                if (newApp.packageName.equals("com.cxzh.wifi")) continue;
                if (newApp.packageName.equals("com.picoo.launcher")) continue;
                if (newApp.pid == 0) continue;

                runningApps.add(newApp);
            }
        }
    }

    public final class ScanHandler extends Handler {
        public ScanHandler(Looper looper) {
            super(looper);
        }

        /**
         * refreshFlag 0 applies the ignore list during the cooldown, then re-reads memory and
         * re-sorts at the end; other values do neither. Unlike refreshRunningApps, new entries
         * must match processFlags to be added.
         */
        public final void scanProcesses(int refreshFlag) {
            // Set before the early return, so an empty process list leaves filterType at 1.
            getProcessFlags().filterType = 1;
            boolean cooldown = SystemUtils.isWithinCooldown(getApplicationContext());

            List<RunningAppProcessInfo> procList = getRunningProcesses();

            if (procList == null || procList.size() == 0) {
                return;
            }

            removeDeadApps(procList);

            AppEntry probe = new AppEntry(TaskManagerService.this);
            Hashtable<String, ResolveInfo> launcherActivities = getLauncherActivities(getApplicationContext());
            String packageName = TaskManagerService.this.getPackageName();
            // The list is shared with the UI thread, so it is changed only under its lock.
            synchronized (runningApps) {
                for (int i = 0; i < procList.size(); i++) {
                    RunningAppProcessInfo procInfo = procList.get(i);

                    if (procInfo.processName == null) {
                        continue;
                    }

                    boolean isProtected =
                            AppPreferences.isInKeyProcList(getApplicationContext(), procInfo.processName);

                    if (isProtected) continue;
                    if (procInfo.processName.endsWith(".fm")) continue;
                    if (procInfo.processName.equals("com.cxzh.antivirus")) continue;
                    if (procInfo.processName.equals("com.zrgiu.antivirus")) continue;
                    if (procInfo.processName.equals("com.picoo.launcher")) continue;
                    if (procInfo.processName.equals("com.norrorio.optimization")) continue;
                    if (procInfo.processName.equals("com.norrorio.stk")) continue;
                    if (procInfo.processName.equals("com.netqin.mm")) continue;
                    if (procInfo.processName.equals("com.netqin.ps")) continue;
                    if (procInfo.processName.equals("com.nqmobile.antivirus20")) continue;
                    if (procInfo.processName.equals("com.picoo.antivirus")) continue;
                    if (procInfo.processName.equals("com.cxzh.wifi")) continue;

                    probe.uid = procInfo.uid;
                    int foundIndex = -1;

                    foundIndex = getRunningApps().indexOf(probe);

                    // During the cooldown, an ignored app is skipped, and it is dropped from the list
                    // if present.
                    if (refreshFlag == 0
                            && cooldown
                            && getIgnoredApps().indexOf(probe) >= 0) {
                        if (foundIndex >= 0) {
                            getRunningApps().get(foundIndex).flags.matches(getProcessFlags());
                            getRunningApps().remove(foundIndex);
                        }
                        continue;
                    }
                    boolean ifCreate=false;
                    if (foundIndex >= 0)
                    {
                        getRunningApps().get(foundIndex).pid = procInfo.pid;
                        // An entry whose new pid is 0 is removed rather than kept.
                        if (getRunningApps().get(foundIndex).pid == 0)
                        {
                            getRunningApps().remove(foundIndex);
                        }
                    }else {
                        ifCreate=true;
                    }
                    if (ifCreate) {
                        AppEntry newApp = new AppEntry(TaskManagerService.this);

                        newApp.importance = procInfo.importance;
                        newApp.pid = procInfo.pid;
                        newApp.processName = procInfo.processName;
                        newApp.uid = procInfo.uid;

                        try {
                            newApp.packageName = newApp.processName;

                            ApplicationInfo appInfo =
                                    servicePackageManager.getApplicationInfo(newApp.packageName,
                                            PackageManager.GET_META_DATA);

                            newApp.setLabel(servicePackageManager
                                    .getApplicationLabel(appInfo).toString());

                            fillAppFlags(getApplicationContext(), launcherActivities, newApp, appInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (newApp.packageName != null && !newApp.packageName.equals(packageName)) {
                            if (newApp.packageName.equals("com.cxzh.antivirus")
                                    || newApp.packageName.equals("com.zrgiu.antivirus")
                                    || newApp.packageName.equals("com.netqin.mm")
                                    || newApp.packageName.equals("com.norrorio.stk")
                                    || newApp.packageName.equals("com.netqin.ps")
                                    || newApp.packageName.equals("com.picoo.antivirus")) continue;
                            if (newApp.packageName.equals("com.cxzh.wifi")) continue;
                            if (newApp.packageName.equals("com.picoo.launcher")) continue;
                            if (!newApp.flags.matches(getProcessFlags())) continue;
                            if (newApp.pid == 0) continue;
                            getRunningApps().add(newApp);
                        }
                    }
                }
            }
            if (refreshFlag == 0) {

                TaskManagerService.refreshAndSort(TaskManagerService.this);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;

            int startId = msg.arg1;
            if (intent != null) {
                // Only the scan action is handled, and the service stops itself only for that
                // action. stopSelf(startId) has no effect if a newer start has already arrived.
                if ("com.netqin.task_scan".equals(intent.getAction())) {
                    scanProcesses(msg.arg2);
                    TaskManagerService.this.stopSelf(startId);
                }
            }
        }
    }
}
