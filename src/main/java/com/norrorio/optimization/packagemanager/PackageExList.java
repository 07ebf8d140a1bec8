package com.norrorio.optimization.packagemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.library.ad.AdLibraryContext;
import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.OnAdEventListener;
import android.os.AsyncTask;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import app.packagecache.AppCacheItem;
import app.packagecache.AppGroup;
import app.packagecache.CacheListAdapter;

import app.system.AppScanner;

import app.usage.ActionDialog;
import app.usage.AdHelper;
import app.usage.ConfigHelper;
import app.usage.SystemUtils;

import analytics.Analytics;
import premium.AdFreeCheck;

/**
 * Lists launcher apps in two expandable groups, user apps then system apps, and opens an action
 * dialog when an app is tapped.
 */
public class PackageExList extends ExpandableListActivity {
    public View backView;
    public CacheListAdapter adapter = null;
    public ActivityHandler handler;
    public View loadingView;

    public int groupIndex = 0;
    public LinearLayout adContainer;
    public LoadAppsTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_ex_list);
        backView = findViewById(R.id.btn_back);

        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PackageExList.this.finish();
                }
            });
        }

        TextView headerView = findViewById(R.id.headerview_title);
        adContainer = findViewById(R.id.ad_container);
        headerView.setText(R.string.apps_title);

        registerForContextMenu(getExpandableListView());

        loadingView = findViewById(R.id.view_loading);
        // Starts fully transparent so the fade-in in loadApps has something to animate from.
        loadingView.setAlpha(0);

        groupIndex = 0;
        adapter = new CacheListAdapter(this);

        setListAdapter(adapter);
        handler = new ActivityHandler(this);

        loadAd();
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
        System.gc();
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from app settings or an uninstall rebuilds the
        // groups.
        loadApps();
    }

    public void loadApps() {
        // When AppScanner already holds user apps, its lists are reused without scanning;
        // otherwise a launcher scan runs in LoadAppsTask.
        if (!AppScanner.userApps.isEmpty()) {
            applyGroups(buildSavedGroups());
        } else {
            // run load async
            loadTask = new LoadAppsTask();
            loadTask.execute();

            // animation show
            loadingView.setVisibility(View.VISIBLE);
            // Fades in over 200 ms; onPostExecute fades it out over the same time.
            // The fade-out's end listener is dropped, or it would hide the view after this fade-in.
            loadingView.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setListener(null)
                    .start();
        }
    }

    public class LoadAppsTask extends AsyncTask<Void, Void, ArrayList<AppGroup>> {
        @Override
        public void onProgressUpdate(Void... params) {

        }

        @Override
        public ArrayList<AppGroup> doInBackground(Void... voids) {
            return PackageExList.this.buildLauncherGroups();
        }

        @Override
        public void onPostExecute(ArrayList<AppGroup> result) {
            // The view is set GONE only after the fade-out ends, so it stays visible while fading.
            loadingView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
            applyGroups(result);
        }
    }

    /**
     * Reuses AppScanner's own lists, first removing user entries whose isAvailable is false.
     */
    public final ArrayList<AppGroup> buildSavedGroups() {
        try {
            Iterator<AppCacheItem> iter = AppScanner.userApps.iterator();
            while (iter.hasNext()) {
                AppCacheItem item = iter.next();
                if (!item.isAvailable())
                    iter.remove();
            }
        } catch (ConcurrentModificationException ignored) {
        }

        ArrayList<AppGroup> groups = new ArrayList<>();

        // Index 0 is user apps and 1 is system apps, the same order as buildLauncherGroups;
        // groupIndex refers to these positions.
        AppGroup group1 = new AppGroup(getString(R.string.apps_user), AppScanner.userApps);
        AppGroup group2 = new AppGroup(getString(R.string.apps_system), AppScanner.systemApps);

        groups.add(group1);
        groups.add(group2);

        return groups;
    }

    /**
     * Builds new lists from every activity answering MAIN with the LAUNCHER category. An app with
     * several launcher activities yields one item per activity.
     */
    public final ArrayList<AppGroup> buildLauncherGroups() {
        final Intent main = new Intent("android.intent.action.MAIN", null);
        main.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> appInfos = getPackageManager().queryIntentActivities(main, 0);

        List<AppCacheItem> userApps = new ArrayList<>();
        List<AppCacheItem> systemApps = new ArrayList<>();

        for (ResolveInfo info : appInfos) {
            // Entries lacking application info are skipped, as are items that report themselves
            // invalid.
            if (info != null && info.activityInfo != null && info.activityInfo.applicationInfo != null) {
                AppCacheItem item = new AppCacheItem(info.activityInfo.applicationInfo);
                if (!item.valid) continue;

                // Items get the handler before requestSize; any message sent to that handler
                // refreshes the whole list.
                item.setHandler(handler);
                item.requestSize();

                // This app's own package is left out of the user group only.
                if (SystemUtils.isSystemApp(info.activityInfo.applicationInfo)) {
                    systemApps.add(item);
                } else if (!info.activityInfo.applicationInfo.packageName.equals(getPackageName())) {
                    userApps.add(item);
                }
            }
        }

        ArrayList<AppGroup> groups = new ArrayList<>();

        AppGroup group1 = new AppGroup(getString(R.string.apps_user), userApps);
        AppGroup group2 = new AppGroup(getString(R.string.apps_system), systemApps);

        groups.add(group1);
        groups.add(group2);

        return groups;
    }

    /**
     * Shows at most one ad: skipped when ad-free, when the container already has a child, or when
     * the "Ad" config flag is false.
     */
    public final void loadAd() {
        if (AdFreeCheck.isAdFree() || adContainer.getChildCount() > 0) return;
        boolean admobAdEnabled = ConfigHelper.getConfigValue("Ad", true);
        if (!admobAdEnabled) return;
        OnAdEventListener onAdListener = new OnAdEventListener() {
            @Override
            public void onClose(AdInfo adInfo, int eventId) {

            }

            @Override
            public void onShow(AdInfo adInfo, int eventId) {
                switch (adInfo.getAdSource()) {
                    case "FB":
                        Analytics.logEvent(null, "FB Ad Impressions", "App Manager Page FB Ad Show", 0, null);
                        break;
                    case "AM":
                        Analytics.logEvent(null, "Admob Ad Impressions", "App Manager Page Admob Ad Show", 0, null);
                        break;
                }
            }

            @Override
            public void onClick(AdInfo adInfo, int eventId) {
                switch (adInfo.getAdSource()) {
                    case "AM":
                        Analytics.logEvent(null, "Admob Ad Clicks", "App Manager Page Admob Ad Click", 0, null);
                        break;
                }
            }
        };
        // Binders are initialized when either one is missing.
        if (AdLibraryContext.getmMaxNativeAdViewBinder() == null
                || AdLibraryContext.getmMaxNativeAdViewBinder2() == null) {
            AdHelper.initNativeAdViewBinders();
        }
        AdManager adManager = new AdManager("9");
        adManager.setAdEventListener(onAdListener);
        if (adContainer != null) adContainer.removeAllViews();
        // A cached ad is shown at once; otherwise one is loaded and then shown.
        if (AdManager.hasCache("9")) {
            adManager.show(adContainer);
        } else {
            adManager.loadAndShow(adContainer);
        }
    }

    public final void notifyDataChanged() {
        // update
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the adapter data and re-expands the last opened group, so a reload keeps the user's
     * place.
     */
    public final void applyGroups(ArrayList<AppGroup> groups) {
        adapter.setGroups(groups);
        // Both builders always return two groups, so groupIndex 0 or 1 is in range.
        getExpandableListView().expandGroup(groupIndex);

        // do not show indicator
        getExpandableListView().setGroupIndicator(null);
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive. Any
     * message, whatever its what, refreshes the list.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<PackageExList> activity;

        public ActivityHandler(PackageExList a) {
            activity = new WeakReference<>(a);
        }

        public void handleMessage(Message msg) {
            if (activity.get() != null)
                activity.get().notifyDataChanged();
        }
    }

    /**
     * Menu positions map to the switch below: 0 launch, 1 app details settings, 2 shortcut, 3
     * uninstall.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        final AppCacheItem item = (AppCacheItem) adapter.getChild(groupPosition, childPosition);

        final ApplicationInfo info = item.getAppInfo();
        String[] menuItems = new String[]{
                getString(R.string.apps_action_open),
                getString(R.string.apps_action_details),
                getString(R.string.apps_action_shortcut),
                getString(R.string.apps_action_uninstall)
        };
        // System apps get only the first three entries, so position 3, uninstall, cannot be chosen
        // for them.
        if (SystemUtils.isSystemApp(info)) {
            menuItems = new String[]{
                    getString(R.string.apps_action_open),
                    getString(R.string.apps_action_details),
                    getString(R.string.apps_action_shortcut)
            };
        }
        ActionDialog.show(this, menuItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        try {
                            // getLaunchIntentForPackage returns null for an app with no launcher
                            // entry; safeStartActivity then does nothing.
                            Intent i = getPackageManager().getLaunchIntentForPackage(info.packageName);
                            safeStartActivity(PackageExList.this, i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", info.packageName, null));
                        try {
                            safeStartActivity(PackageExList.this, intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        createShortcut(info);
                        break;
                    case 3:
                        Uri uri = Uri.fromParts("package", info.packageName, null);
                        Intent uninstall = new Intent(Intent.ACTION_DELETE, uri);
                        safeStartActivity(PackageExList.this, uninstall);
                        break;
                }
                // The dialog is dismissed after every choice, including one whose activity did not
                // start.
                ActionDialog.dismiss();
            }

            // logs the call and ignores a missing intent
            public void safeStartActivity(Context context, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        }, backView);
        return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }

    /**
     * Broadcasts INSTALL_SHORTCUT so the launcher adds an icon that starts the app's launch
     * intent. Returns without sending when there is no package name or no launch intent.
     */
    public final void createShortcut(ApplicationInfo info) {
        if (null == info.packageName) {
            return;
        }

        PackageManager pm = getPackageManager();

        CharSequence label = info.loadLabel(pm);

        Intent shortcut = new Intent();
        shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

        Intent target = pm.getLaunchIntentForPackage(info.packageName);
        if (null == target) {
            return;
        }
        // The launch intent is copied so the extra holds its own instance.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(target));

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);

        // False asks the launcher not to add a second icon for the same shortcut.
        shortcut.putExtra("duplicate", false);

        // 快捷方式的图标
        Intent.ShortcutIconResource shortcutIconRes = new Intent.ShortcutIconResource();

        shortcutIconRes.packageName = info.packageName;
        // If the icon resource cannot be resolved, resourceName stays unset and the shortcut is
        // still sent.
        try {
            shortcutIconRes.resourceName = pm.getResourcesForApplication(shortcutIconRes.packageName).getResourceName(info.icon);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconRes);

        sendBroadcast(shortcut);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Recorded so applyGroups reopens this group after the next reload.
        groupIndex = groupPosition;
        super.onGroupExpand(groupPosition);
    }
}
