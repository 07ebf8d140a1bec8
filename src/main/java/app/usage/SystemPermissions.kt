@file:JvmName("SystemPermissions")

package app.usage

import android.app.Activity
import android.app.Application
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateUtils
import android.util.DisplayMetrics
import com.norrorio.optimization.MobileGuardApplication
import com.safedk.android.utils.Logger

/**
 * Read once, when this file's top-level values are first used.
 */
val application: MobileGuardApplication = MobileGuardApplication.getInstance()

/**
 * 實體尺寸資訊
 */
val displayMetrics = DisplayMetrics()

/**
 * 查詢最近五分鐘內曾使用過的 App
 */
fun getRecentPackages() = queryRecentPackages()

/**
 * 查詢 [differMillis] 這麼長的時間內曾使用過的 App
 */
fun queryRecentPackages(differMillis: Long = DateUtils.MINUTE_IN_MILLIS * 5) = (MobileGuardApplication.getInstance()
        .getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).run {
    val end = System.currentTimeMillis()
    // With the default five minutes the window runs from end − 300000 ms to end.
    val start = end - differMillis
    val usageStats = queryUsageStats(UsageStatsManager.INTERVAL_BEST, start, end)
    // A null list from the service gives null. Packages are not de-duplicated.
    usageStats?.map { it.packageName }
}

/**
 * 以不加同步的模式建立 lazy
 */
fun <T> lazyNone(initializer: () -> T) = kotlin.lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * 回傳 true 表示尚未取得懸浮視窗權限
 */
fun lacksOverlayPermission(): Boolean {
    // Starts at true, meaning not granted, so a failed lookup reports the permission as missing.
    var result = true
    var hasOverlay: Boolean? = null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        hasOverlay = Settings.canDrawOverlays(application)
        result = hasOverlay.not()
    } else {
        val context = application
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            // Below M, checkOpNoThrow is reached by reflection with (op, uid, package) arguments.
            val method = AppOpsManager::class.java.getMethod("checkOpNoThrow", Int::class
                .javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            // 24: OP_SYSTEM_ALERT_WINDOW
            hasOverlay = method.invoke(
                    appOps,
                    24,
                    context.applicationInfo.uid,
                    context.applicationInfo.packageName) != AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            // 反射失敗時保留預設結果
        }

        // hasOverlay stays null when reflection throws, keeping the default true.
        result = hasOverlay ?: result
    }
    return result
}

/**
 * Android O 以上且尚未取得使用情況存取權時回傳 true
 */
fun lacksUsageStatsPermission() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    // Below O no check is made and false is returned.
    val context = MobileGuardApplication.getInstance()
    val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    val mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
            context.applicationInfo.uid,
            context.applicationInfo.packageName)
    mode != AppOpsManager.MODE_ALLOWED
} else false

/**
 * 跳轉權限提示畫面
 *
 * @param requestCode 請求碼
 */
fun Activity.startUsageAccessSettings(requestCode: Int) {
    startActivityForResultLogged(this, Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode)
}

/**
 * Activity 到背景才觸發
 */
fun Activity.whenActivityStopped(block: Activity.() -> Unit) {
    this.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
            // Stops of other activities are ignored.
            if (this@whenActivityStopped == activity) {
                // Unregistered before block runs, so block runs at most once, on the first stop of
                // this activity.
                this@whenActivityStopped.application.unregisterActivityLifecycleCallbacks(this)
                block.invoke(this@whenActivityStopped)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }
    })
}

/**
 * 記錄呼叫後啟動 Activity，intent 為 null 時略過
 */
fun startActivityForResultLogged(activity: Activity, intent: Intent?, requestCode: Int) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
    // The log line is written even when intent is null and nothing starts.
    if (intent == null) {
        return
    }
    activity.startActivityForResult(intent, requestCode)
}
