package app.usage;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.norrorio.optimization.R;
import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.service.TaskManagerService;
import com.norrorio.optimization.util.ShellCommand;
import com.safedk.android.utils.Logger;

import app.system.AppScanner;
import app.system.DeviceUtils;
import app.system.MarketLinks;
import model.AppEntry;
import settings.AppPreferences;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 安卓系统相关工具类
 */
public class SystemUtils {

    /** 总物理内存，启动时读取一次 */
    public static long totalMemory = readTotalMemory();
    /** 上次调用 isRapidCall 的时间戳 */
    public static long lastCallTime = 0;

    /**
     * 获取已用内存（MB），在冷却期内返回已保存的值
     */
    public static long getUsedMemoryMb(Context context) {
        // Inside the cooldown the stored reading is reused, so the figure stays steady right after
        // a boost. A stored value of 0 or less falls through to a live reading.
        if (isWithinCooldown(context)) {
            long cached = AppPreferences.getLastUsedMemory(context);
            if (cached > 0) {
                return cached;
            }
        }
        // Bytes to MB. For example, a total of 4,000,000,000 minus 1,500,000,000 available gives
        // 2,500,000,000 / 1,048,576 = 2384.
        return (totalMemory - getAvailableMemory(context)) / (1024 * 1024);
    }

    /**
     * 是否处于冷却期内（60秒）
     */
    public static boolean isWithinCooldown(Context context) {
        // The lower bound rejects a boost time equal to or later than now, so a clock set back
        // does not hold the cooldown open.
        return System.currentTimeMillis() - AppPreferences.getLastBoostTime(context) > 0
                && System.currentTimeMillis() - AppPreferences.getLastBoostTime(context) < 60000;
    }

    /**
     * 获取外部存储总容量（MB）
     */
    public static long getTotalStorageMb() {
        try {
            String path = DeviceUtils.getRootSdcardPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            // For example, 4096-byte blocks × 15,000,000 blocks = 61,440,000,000 bytes = 58,593
            // MB. Any failure returns 0.
            return (blockSize * totalBlocks) / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取外部存储可用容量（MB）
     */
    public static long getAvailableStorageMb() {
        try {
            String path = DeviceUtils.getRootSdcardPath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Counts only blocks available to apps. Any failure returns 0.
            return (blockSize * availableBlocks) / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 读取MIUI版本号（ro.miui.ui.version.name），读取出错时返回null
     */
    public static String getMiuiVersion() {
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);
            // Only the first output line is read. It is null when getprop prints nothing.
            String line = bufferedReader.readLine();
            return line;
        } catch (IOException e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 检测手机是否安装并启用了指定包名的软件
     */
    public static boolean isPackageEnabled(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        // Any exception, including an unknown package, gives false.
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
            if (pkgInfo.applicationInfo.enabled) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取可用物理内存
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 判断app是否启用
     */
    public static boolean isApplicationEnabled(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            if (null != info && info.enabled) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * 是否为系统应用
     */
    public static boolean isSystemApp(ApplicationInfo appInfo) {
        // FLAG_SYSTEM is bit 0, so the masked value is either 0 or 1.
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
    }

    /**
     * 关闭后台应用
     */
    public static void killTask(final Context context, AppEntry task, boolean runningAppProcess) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int result = -1;

        // A su exit status of 0 counts as success. Any other result, including no root, falls
        // through to the ActivityManager kill.
        if (runningAppProcess) {
            // result = 0 : success
            result = runSuCommands("service call activity 79 s16 " + task.packageName);
        }
        if (result != 0) {
            if (CompatUtils.isSdkVersionAtLeast8()) // Android 2.2+
                am.killBackgroundProcesses(task.packageName);
            else
                am.restartPackage(task.packageName);
        }
        final Context appContext = context;
        // When the task is this app itself, exit is delayed 1.5 s on another thread, so this call
        // can finish, including ignoreApp below, before the process dies.
        if (context.getPackageName().equalsIgnoreCase(task.packageName)) {
            Thread th = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SystemUtils.exitApp(appContext);
                }
            });
            th.start();
        }
        TaskManagerService.ignoreApp(context, task);
    }

    /**
     * Rapid means under 800 ms since the last non-rapid call, and rapid calls do not move
     * lastCallTime. For calls at 0, 500 and 1000 ms, only the one at 500 is rapid. A clock moved
     * backwards gives a non-positive interval, which counts as not rapid.
     */
    public static boolean isRapidCall() {
        long curCallTime = System.currentTimeMillis();
        long timeInterval = curCallTime - lastCallTime;
        if (0 < timeInterval && timeInterval < 800) {
            return true;
        }
        lastCallTime = curCallTime;
        return false;
    }

    /**
     * 批量关闭后台应用
     */
    public static void killTasks(final Context context,
            ArrayList<AppEntry> taskList, boolean runningAppProcess) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int result = -1;
        if (runningAppProcess) {
            // All kills go to the root shell as one batch, and one result covers the whole list.
            // On failure every package is killed through ActivityManager instead.
            String[] commands = new String[taskList.size()];
            for (int i = 0; i < taskList.size(); i++) {
                commands[i] = "service call activity 79 s16 " + taskList.get(i).packageName;
            }
            result = ShellCommand.runAsRoot(commands);
        }
        String packageName = context.getPackageName();
        for (AppEntry task : taskList) {
            if (result != 0)
                am.killBackgroundProcesses(task.packageName);
            // One exit thread is started per entry matching this package.
            if (packageName.equalsIgnoreCase(task.packageName)) {
                Thread th = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        SystemUtils.exitApp(context);
                    }
                });
                th.start();
            }
            TaskManagerService.ignoreApp(context, task);
        }
    }

    public static void forceExit(Context context) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(android.os.Process.myUid());
    }

    /**
     * 退出应用程序
     */
    public static void exitApp(Context context) {
        forceExit(context);
    }

    /**
     * 手机是否含有底部导航栏
     */
    public static boolean hasNavigationBar(Activity activity) {
        // The usable size excludes a bottom navigation bar and the real size does not. A bar at
        // the side in landscape leaves the heights equal and reports false.
        Display d = activity.getWindowManager().getDefaultDisplay();
        Point realDisplaySize = new Point();
        Point displaySize = new Point();
        d.getSize(displaySize);
        d.getRealSize(realDisplaySize);

        return realDisplaySize.y != displaySize.y;
    }

    /**
     * Returns 0 when no bar is detected or the platform defines no navigation_bar_height.
     */
    public static int getNavigationBarHeight(Activity activity) {
        int navBarHeight = 0;
        if (hasNavigationBar(activity)) {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // 获取NavigationBar的高度
                navBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return navBarHeight;
    }

    /**
     * 获取SDK版本号 （API Level）
     */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = MobileGuardApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取可用应用数
     */
    public static int countLauncherApps(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        // Counts launcher activities rather than packages, so an app with two launcher entries
        // counts twice. System apps are left out.
        List<ResolveInfo> resolveInfoLs = pm.queryIntentActivities(mainIntent, 0);
        int count = 0;
        for (ResolveInfo resolveInfo : resolveInfoLs) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (null != activityInfo && null != activityInfo.processName
                    && null != activityInfo.applicationInfo) {
                ApplicationInfo appInfo = activityInfo.applicationInfo;
                if (!isSystemApp(appInfo)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // An identifier of 0 makes getDimensionPixelSize throw Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 转换dp为px
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for non-negative results. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取系统资源的dp转px值（不依赖 Context，使用 Resources.getSystem()）
     */
    public static int dpToPxSystem(float dp) {
        // Needs no Context, so it works before the application is available.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 转换dp为px
     */
    public static int dpToPxInt(Context context, int dp) {
        // Same rounding as dpToPx.
        float px = dpToPx(context, dp);
        return (int) px;
    }

    /**
     * 使用su命令
     */
    public static int runSuCommands(String... commands) {
        Process suProcess = null;
        // 255 stays the result when su cannot start or any error other than NumberFormatException
        // occurs. NumberFormatException gives -1.
        int exitCode = 255;

        try {
            // stderr is merged into stdout. Neither is read here.
            ProcessBuilder builder = new ProcessBuilder().command("su").redirectErrorStream(true);
            suProcess = builder.start();
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            for (String command : commands) {
                os.writeBytes(command + "\n");
            }

            // Without the trailing exit the su shell keeps reading stdin, and waitFor never
            // returns.
            os.writeBytes("exit\n");
            os.flush();

            exitCode = suProcess.waitFor();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            exitCode = -1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The shell is destroyed on every path, so none is left running after an error.
            if (suProcess != null) {
                suProcess.destroy();
            }
        }
        return exitCode;
    }

    public static void rateApp(final Context context) {
        // Only checks that an active network exists.
        boolean isNetworkConnected = isNetworkConnected(context);
        if (!isNetworkConnected) {
            Toast.makeText(context.getApplicationContext(), R.string.toast_no_data_connection,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Any failure below is swallowed with no toast.
        try {
            // Pinning the component to Play Store keeps other market apps from taking the link.
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required.
            if (AppScanner.isPackageInstalled("com.android.vending", false)) {
                // com.android.vending 是Google Play
                Uri uri = Uri.parse(MarketLinks.marketUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).activityInfo.packageName
                            .equals("com.android.vending")) {
                        intent.setComponent(new ComponentName("com.android.vending",
                                infos.get(i).activityInfo.name));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(context.getApplicationContext(), intent);
                    }
                }
            } else {
                // Without Play Store, the web listing opens in whatever handles http links.
                String url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
                openUrl(context, url);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 跳转到应用市场页面
     */
    public static void openMarketPage(final Context context, String packageName, String referrer) {
        boolean isNetworkConnected = isNetworkConnected(context);
        if (!isNetworkConnected) {
            Toast.makeText(context.getApplicationContext(), R.string.toast_no_data_connection,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (AppScanner.isPackageInstalled("com.android.vending", false)) {
                // com.android.vending 是Google Play
                String marketUrl = "market://details?id=" + packageName + referrer;
                Uri uri = Uri.parse(marketUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).activityInfo.packageName.equals("com.android.vending")) {
                        intent.setComponent(new ComponentName("com.android.vending",
                                infos.get(i).activityInfo.name));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(context.getApplicationContext(), intent);
                    }
                }
            } else {
                String url = "http://play.google.com/store/apps/details?id=" + packageName + referrer;
                openUrl(context,url);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 跳转到应用页面
     */
    public static void openAppPage(final Context context) {
        boolean isNetworkConnected = isNetworkConnected(context);
        if (!isNetworkConnected) {
            Toast.makeText(context.getApplicationContext(), R.string.toast_no_data_connection,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (AppScanner.isPackageInstalled("com.android.vending", false)) {
                // com.android.vending 是Google Play
                Uri uri = Uri.parse(MarketLinks.antivirusMarketUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).activityInfo.packageName.equals("com.android.vending")) {
                        intent.setComponent(new ComponentName("com.android.vending",
                                infos.get(i).activityInfo.name));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(context.getApplicationContext(), intent);
                    }
                }
            } else {
                String marketWebUrl = "https://play.google.com/store/apps/details?id=com.example.antivirus";
                String url = marketWebUrl + MarketLinks.referrerSuffix;
                openUrl(context, url);
            }
        } catch (Exception e) {
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent in = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the context may not be an Activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(context, in);
        } catch (Exception e) {
        }
    }

    public static long readTotalMemory() {
        // Only the first 1024 bytes are read, which is enough because MemTotal is the first line
        // of /proc/meminfo. The result is 512 MB when the file is unreadable, the key is missing
        // or the value parses to 0.
        byte[] buf = new byte[1024];
        long defaultRam = 512 * 1024 * 1024L;
        try {
            FileInputStream is = new FileInputStream("/proc/meminfo");
            int len = is.read(buf);
            is.close();
            // An empty read leaves len at -1, so the loop is skipped and the default is used.
            for (int i = 0; i < len; i++) {
                if (bytesMatchAt(buf, i, "MemTotal")) {
                    // i + 7 lands inside "MemTotal", and the parser skips non-digits. For example,
                    // "MemTotal:  3844096 kB" gives 3,844,096 × 1024 = 3,936,354,304 bytes.
                    long v = parseMemValueKb(buf, i + 7);
                    return v > 0 ? v : defaultRam;
                }
            }
        } catch (IOException ignored) {
        }
        return defaultRam;
    }

    public static boolean bytesMatchAt(byte[] buf, int offset, String s) {
        int len = s.length();
        // Compares bytes with chars directly, so it only matches ASCII text.
        if (offset + len >= buf.length) return false;
        for (int i = 0; i < len; i++) {
            if (buf[offset + i] != s.charAt(i)) return false;
        }
        return true;
    }

    /**
     * 从 start 起读取当前行的第一个数字（kB），返回字节数；该行无数字时返回0
     */
    public static long parseMemValueKb(byte[] buf, int start) {
        int i = start;
        // Stops at the end of the line, so a line without digits returns 0 rather than the next
        // line's number.
        while (i < buf.length && (buf[i] < '0' || buf[i] > '9') && buf[i] != '\n') {
            i++;
        }
        if (i >= buf.length || buf[i] == '\n') {
            return 0;
        }
        int end = i;
        while (end < buf.length && buf[end] >= '0' && buf[end] <= '9') {
            end++;
        }
        // The constructor with high byte 0 maps each byte straight to a char. Multiplying by 1024L
        // keeps the product in long.
        return Integer.parseInt(new String(buf, 0, i, end - i)) * 1024L;
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever an active network exists, even while it is still connecting.
        return networkInfo != null;
    }

    /**
     * 判断无障碍权限是否打开
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext()
                    .getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

        // Entries are colon-separated component names. Any entry containing this package name as a
        // substring matches.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getApplicationContext()
                    .getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String accessibilityService = colonSplitter.next();
                    if (accessibilityService.contains(context.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Activity是否存活（未销毁）
     */
    public static boolean isActivityAlive(FragmentActivity ac) {
        // isDestroyed requires API 17.
        return !ac.isDestroyed();
    }

    /**
     * View相关联的上下文是否被销毁
     */
    public static boolean isViewAlive(View view) {
        // The view's context must itself be a FragmentActivity, or the cast throws
        // ClassCastException.
        return !isActivityAlive((FragmentActivity) (view.getContext()));
    }

    /**
     * 判断指定包名的应用是否含有输入法服务
     */
    public static boolean hasInputMethodPermission(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean canUse = false;
        try {
            ServiceInfo[] services = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SERVICES).services;
            int n;
            if (services != null) {
                for (n = 0; n < services.length; n++) {
                    // A service guarded by BIND_INPUT_METHOD is an input-method service. The first
                    // one found returns true, and lookup errors give false.
                    String permission = services[n].permission;
                    if (permission != null) {
                        if (permission.equals(Manifest.permission.BIND_INPUT_METHOD)) {
                            return true;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canUse;
    }

    /**
     * 记录日志后启动Activity，intent为空时忽略
     */
    public static void startActivity(Context context, Intent intent) {
        // Every call is logged, including one with a null intent, which is then ignored.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
