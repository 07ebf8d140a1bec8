package app.packagecache;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import com.norrorio.optimization.MobileGuardApplication;

import java.lang.reflect.Method;

import app.usage.SystemUtils;

/**
 * 代表一个安装应用的缓存服务
 */

public class AppCacheItem {

    public final PackageManager packageManager;

    public ApplicationInfo appInfo;

    public Drawable icon;

    public long sizeBytes;

    public String packageName;

    public String label;

    public boolean valid = false;

    public Handler handler;

    /**
     * With a null appInfo only packageManager is set and valid stays false. If loading the label
     * or icon throws, those fields stay null but the item is still marked valid.
     */
    public AppCacheItem(ApplicationInfo appInfo) {
        packageManager = MobileGuardApplication.getInstance().getPackageManager();
        if (appInfo != null) {
            packageName = appInfo.packageName;
            try {
                label = appInfo.loadLabel(packageManager).toString();
                icon = appInfo.loadIcon(packageManager);
            } catch (Exception ex) { } // XXX We ignore bad packages

            this.appInfo = appInfo;
            valid = true;
        }
    }

    public static Handler getHandler(AppCacheItem item) {
        return item.handler;
    }

    /**
     * 获得appInfo对象
     * @return ApplicationInfo对象
     */
    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    /**
     * 获得应用的图标
     * @return drawable对象
     */
    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 获得应用的大小
     * @return 应用的大小
     */
    public long getSize() {
        return sizeBytes;
    }

    /**
     * 判断是否已获得应用的大小
     * @return true表示已获得大小，否则未获得
     */
    public boolean hasSize() {
        // A reported size of zero counts as unknown, so requestSize will ask again for such a
        // package.
        return sizeBytes > 0;
    }

    /**
     * 获得应用的状态
     */
    public boolean isProtected() {
        return SystemUtils.isPackageEnabled(
                MobileGuardApplication.getInstance(), packageName);
    }

    /**
     * Whether the package is still installed.
     */
    public boolean isAvailable() {
        try {
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否系统应用
     * @return　true表示是，否则不是
     */
    public boolean isSystemApp() {
        return SystemUtils.isSystemApp(appInfo);
    }

    /**
     * 请求应用的大小
     */
    public void requestSize() {
        // Runs only before Android O; from O on the size is never requested and stays 0. appInfo
        // must be non-null here, since it is read outside the try block.
        if (!hasSize() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            final String pkg = appInfo.packageName;
            try {
                // getPackageSizeInfo is not in the public SDK, so it is found by reflection; any
                // lookup or call failure is only printed.
                Class<?> packageManagerClass = Class.forName("android.content.pm.PackageManager");
                Method getPackageSizeInfo = packageManagerClass.getDeclaredMethod("getPackageSizeInfo",
                        new Class[]{String.class, IPackageStatsObserver.class});

                // the observer receives the package's size
                IPackageStatsObserver observer = new CacheStatsObserver(this);
                // The size arrives later through the observer, not when this call returns.
                getPackageSizeInfo.invoke(packageManager, pkg, observer);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSize(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    /**
     * 观察者类，需要继承IpackageStatsObserver.Stub
     */
    public class CacheStatsObserver extends IPackageStatsObserver.Stub {

        /**
         * The size goes to owner, but the handler is read from the enclosing item; requestSize
         * passes the same item for both.
         */
        public AppCacheItem owner;

        public CacheStatsObserver(AppCacheItem item) {
            owner = item;
        }

        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
                throws RemoteException {
            long cacheSize = stats.cacheSize;
            long codeSize = stats.codeSize;
            long dataSize = stats.dataSize;
            // For example, 2 MB cache, 10 MB code and 5 MB data store 17 MB. The succeeded flag is
            // not consulted.
            long total = cacheSize + codeSize + dataSize;
            owner.setSize(total);

            /*
             * 发送消息通知完成，更新UI
             */
            if (AppCacheItem.getHandler(AppCacheItem.this) != null) {
                AppCacheItem.getHandler(AppCacheItem.this).sendEmptyMessage(0);
            }
        }
    }
}
