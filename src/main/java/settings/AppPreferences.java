package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.norrorio.optimization.MobileGuardApplication;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Static holder of SharedPreferences handles. Each file other than the uninstall list is opened
 * lazily on first use and cached in its field, so every later call reuses that handle regardless
 * of which Context it passes.
 */
public class AppPreferences {
	public static SharedPreferences defaultPrefs;

	public static SharedPreferences whiteListPrefs;

	public static SharedPreferences apkWhiteListPrefs;

	public static SharedPreferences keyProcListPrefs;

	public static final SharedPreferences uninstallListPrefs;

	static {
		// Runs when the class loads, so MobileGuardApplication.getInstance() must already return
		// the application before any member of this class is touched.
		uninstallListPrefs = MobileGuardApplication.getInstance()
				.getSharedPreferences("uninstall_list_preference", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getDefaultPrefs(Context context) {
		if (defaultPrefs == null) {
			// The context given on the first call opens the file, and later contexts are ignored.
			defaultPrefs = context.getSharedPreferences(
					"com.norrorio.optimization_preferences", Context.MODE_PRIVATE);
		}
		return defaultPrefs;
	}

	public static ArrayList<String> getWhiteList(final Context context) {
		if (whiteListPrefs == null) {
			whiteListPrefs = context.getSharedPreferences(
					"white_list_preference", Context.MODE_PRIVATE);
		}
		// Every value is cast to String. Entries come from addToWhiteList and addSelfToWhiteList,
		// which store the package name as both key and value, so the list holds package names. A
		// non-String value in this file would throw ClassCastException. The order follows the map,
		// not insertion.
		Collection<?> whiteListValues = whiteListPrefs.getAll().values();
		ArrayList<String> whiteList = new ArrayList<String>();
		for (String singleValue : (Collection<String>) whiteListValues) {
			whiteList.add(singleValue);
		}
		return whiteList;
	}

	public static int getLastUsedMemory(Context context) {
		return AppPreferences.getDefaultPrefs(context).getInt(
				"last_used_memory", 0);
	}

	public static void setLastUsedMemory(Context context, int usedMemory) {
		getDefaultPrefs(context)
				.edit()
				.putInt("last_used_memory", usedMemory)
				.commit();
	}

	public static boolean isAutoKill(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"key_auto_kill", false);
	}

	public static void setAutoKill(Context context, boolean autoKill) {
		SharedPreferences pref = getDefaultPrefs(context);
		Editor editor = pref.edit();
		editor.putBoolean("key_auto_kill", autoKill);
		editor.commit();
	}

	public static void setAutoKillLevel(Context context, int level) {
		SharedPreferences pref = getDefaultPrefs(context);
		Editor editor = pref.edit();
		// The level is stored as text, not as an int. Whatever writes this key must keep a decimal
		// string, or getAutoKillLevel will fail.
		editor.putString("key_auto_kill_level", level + "");
		editor.commit();
	}

	public static int getAutoKillLevel(Context context) {
		// The default is "2" when nothing is stored. A non-numeric stored value throws
		// NumberFormatException.
		return Integer.parseInt(AppPreferences.getDefaultPrefs(context)
				.getString("key_auto_kill_level", "2"));
	}
	
	public static Long getNextTime(Context context) {
		SharedPreferences pref = AppPreferences.getDefaultPrefs(context);
		// Returns -1 when the key is absent. The result is boxed, and getOrInitNextTime unboxes
		// it.
		return pref.getLong("key_next_time", -1);
	}
	
	public static long setNextTime(Context context,long currentTime) {
		SharedPreferences pref = getDefaultPrefs(context);
		Editor editor = pref.edit();
		editor.putLong("key_next_time", currentTime);
		editor.commit();
		// The argument is returned so getOrInitNextTime can store and return the value in one
		// expression.
		return currentTime;
	}

	// Stores the given time as next time when none is stored yet, else returns the stored one.
	public static long getOrInitNextTime(Context context, long defaultTime) {
		// The check uses contains, not the -1 default, so an explicitly stored -1 counts as
		// already set.
		return !getDefaultPrefs(context).contains("key_next_time")
				? setNextTime(context, defaultTime)
				: getNextTime(context).longValue();
	}
	
	public static long getLastScanCostTime(Context context) {
		return AppPreferences.getDefaultPrefs(context).getLong("key_lastscan_costtime", -1);
	}

	public static void setLastScanCostTime(Context context, long costTime) {
		getDefaultPrefs(context)
				.edit()
				.putLong("key_lastscan_costtime", costTime)
				.commit();
	}
	
	public static long getLastDeleteCacheTime(Context context) {
		return AppPreferences.getDefaultPrefs(context).getLong(
				"key_last_delete_cache_time", -1);
	}

	public static void setLastDeleteCacheTime(Context context, long costTime) {
		getDefaultPrefs(context)
				.edit()
				.putLong("key_last_delete_cache_time", costTime)
				.commit();
	}

	public static void setCleanPushClick(Context context, boolean clicked) {
		getDefaultPrefs(context).edit().putBoolean("key_clean_push_click", clicked)
				.commit();
	}

	public static long getLastBoostTime(Context context) {
		return AppPreferences.getDefaultPrefs(context).getLong(
				"last_boost_time", 0);
	}

	public static void updateLastBoostTime(Context context) {
		getDefaultPrefs(context)
				.edit()
				.putLong("last_boost_time", System.currentTimeMillis())
				.commit();
	}

	public static Long getCleanJunk(Context context) {
		return AppPreferences.getDefaultPrefs(context).getLong("clean_junk", 0);
	}

	public static void setCleanJunk(Context context, Long value) {
		// The Long is unboxed here, so a null value throws NullPointerException.
		getDefaultPrefs(context).edit().putLong("clean_junk", value).commit();
	}

	public static int getCleanMemory(Context context) {
		return AppPreferences.getDefaultPrefs(context).getInt("clean_memory", 0);
	}

	public static void setCleanMemory(Context context, int value) {
		getDefaultPrefs(context).edit().putInt("clean_memory", value).commit();
	}

	public static int getBoosterClean(Context context) {
		return AppPreferences.getDefaultPrefs(context)
				.getInt("booster_clean", 0);
	}

	public static boolean isSuperBoosterOpen(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"KEY_OPEN_SUPER_BOOSTER", true);
	}

	public static void setSuperBoosterOpen(Context context, boolean opened) {
		getDefaultPrefs(context).edit().putBoolean("KEY_OPEN_SUPER_BOOSTER", opened).commit();
	}

	public static boolean isSetRootPermission(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"set_root_permmision", false);
	}

	public static int getCurrentVersionCode(Context context) {
		return AppPreferences.getDefaultPrefs(context).getInt(
				"key_current_versioncode", 0);
	}

	public static void setCurrentVersionCode(Context context, int versionCode) {
		getDefaultPrefs(context).edit()
				.putInt("key_current_versioncode", versionCode).commit();
	}

	public static int getOldVersionCode(Context context) {
		return AppPreferences.getDefaultPrefs(context).getInt(
				"key_old_versioncode", 0);
	}

	public static void setOldVersionCode(Context context, int versionCode) {
		getDefaultPrefs(context).edit()
				.putInt("key_old_versioncode", versionCode).commit();
	}

	public static boolean isAutoBoost(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean("AUTO_BOOST",
				false);
	}

	public static void setAutoBoost(Context context, boolean autoBoost) {
		SharedPreferences prefs = AppPreferences.getDefaultPrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean("AUTO_BOOST", autoBoost);
		// apply writes to disk asynchronously, unlike the commit used by most setters. A reader in
		// the same process still sees the new value at once.
		editor.apply();
	}

	public static boolean isClickMainBattery(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"CLICK_MAIN_BATTERY", false);
	}

	public static boolean isJunkCleaned() {
		return AppPreferences.getDefaultPrefs(MobileGuardApplication.getInstance())
				.getBoolean("key_did_clean_junk", false);
	}

	public static void setJunkCleaned(boolean cleaned) {
		SharedPreferences prefs = AppPreferences
				.getDefaultPrefs(MobileGuardApplication.getInstance());
		Editor editor = prefs.edit();
		editor.putBoolean("key_did_clean_junk", cleaned);
		editor.apply();
	}

	public static boolean isUninstallReminder(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"UNINSTALL_REMINDER", true);
	}

	public static void setUninstallReminder(Context context, boolean flag) {
		SharedPreferences prefs = AppPreferences.getDefaultPrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean("UNINSTALL_REMINDER", flag);
		editor.apply();
	}

	public static int getWifiDoctorState() {
		// This int lives in the uninstall-list file next to the entries read by getUninstallLong.
		// Calling getUninstallLong("WIFI_DOCTOR_STATE") would throw ClassCastException.
		return uninstallListPrefs.getInt("WIFI_DOCTOR_STATE", 0);
	}

	public static void setWifiDoctorState(int flag) {
		Editor editor = uninstallListPrefs.edit();
		editor.putInt("WIFI_DOCTOR_STATE", flag);
		editor.apply();
	}

	public static long getUninstallLong(String key) {
		// Returns 0 for a key with no entry.
		return uninstallListPrefs.getLong(key, 0);
	}

	public static void putUninstallLong(String key, long value) {
		Editor editor = uninstallListPrefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void removeFromUninstallList(String key) {
		Editor editor = uninstallListPrefs.edit();
		editor.remove(key);
		editor.commit();
	}

	public static void addToWhiteList(Context context, String packageName) {
		if (packageName == null) {
			return;
		}
		if (whiteListPrefs == null) {
			whiteListPrefs = context.getSharedPreferences(
					"white_list_preference", Context.MODE_PRIVATE);
		}
		Editor whiteListEditor = whiteListPrefs.edit();
		// The package name is both key and value. Lookups use the key, and getWhiteList reads the
		// values. Adding the same name twice leaves one entry. A null name is ignored above.
		whiteListEditor.putString(packageName, packageName);
		whiteListEditor.commit();
	}

	public static void setGuideScore(Context context, boolean guideScore) {
		getDefaultPrefs(context).edit()
				.putBoolean("guide_score", guideScore).commit();
	}

	public static boolean isGuideScore(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"guide_score", false);
	}

	public static void setNotificationBar(Context context, boolean flag) {
		getDefaultPrefs(context).edit().putBoolean("notification_bar", flag)
				.commit();
	}

	public static boolean isNotificationBar(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"notification_bar", false);
	}

	public static SharedPreferences getPreferences(Context context) {
		return AppPreferences.getDefaultPrefs(context);
	}

	public static void addSelfToWhiteList(Context context) {
		if (whiteListPrefs == null) {
			whiteListPrefs = context.getSharedPreferences(
					"white_list_preference", Context.MODE_PRIVATE);
		}
		Editor whiteListEditor = whiteListPrefs.edit();
		String selfPackageName = context.getPackageName();
		whiteListEditor.putString(selfPackageName, selfPackageName);
		whiteListEditor.commit();
	}

	public static void resetKeyProcList(Context context) {
		if (keyProcListPrefs == null) {
			keyProcListPrefs = context.getSharedPreferences(
					"key_proc_list_preference", Context.MODE_PRIVATE);
		}
		Editor keyProcListEditor = keyProcListPrefs.edit();
		// Editor.clear is applied before the puts when committed. The file ends up holding exactly
		// these four names, each stored as both key and value.
		keyProcListEditor.clear();
		keyProcListEditor.putString("com.android.phone",
				"com.android.phone");
		keyProcListEditor.putString("com.android.providers.telephony",
				"com.android.providers.telephony");
		keyProcListEditor.putString("android.process.acore",
				"android.process.acore");
		keyProcListEditor.putString("system",
				"system");
		keyProcListEditor.commit();
	}

	public static boolean isInWhiteList(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		if (whiteListPrefs == null) {
			whiteListPrefs = context.getSharedPreferences(
					"white_list_preference", Context.MODE_PRIVATE);
		}
		// Membership is by key only. The stored value is not checked.
		return whiteListPrefs.contains(packageName);
	}

	public static boolean isInKeyProcList(Context context, String name) {
		if (keyProcListPrefs == null) {
			keyProcListPrefs = context.getSharedPreferences(
					"key_proc_list_preference", Context.MODE_PRIVATE);
		}
		// Membership is by key only, matching the names written by resetKeyProcList.
		return keyProcListPrefs.contains(name);
	}

	public static void removeFromWhiteList(Context context, String packageName) {
		if (whiteListPrefs == null) {
			whiteListPrefs = context.getSharedPreferences(
					"white_list_preference", Context.MODE_PRIVATE);
		}
		Editor whiteListEditor = whiteListPrefs.edit();
		// Removing a name that is not present leaves the file unchanged.
		whiteListEditor.remove(packageName);
		whiteListEditor.commit();
	}

	public static int getSoftVersion(Context context) {
		return AppPreferences.getDefaultPrefs(context).getInt(
				"soft_version", 0);
	}

	public static void setSoftVersion(Context context, int softVersion) {
		Editor editor = getDefaultPrefs(context).edit();
		editor.putInt("soft_version", softVersion);
		editor.commit();
	}

	public static int getSecondBoosterNum(Context context) {
		return AppPreferences.getDefaultPrefs(context).getInt(
				"second_booster_num", 0);
	}

	public static void setSecondBoosterNum(Context context, int num) {
		SharedPreferences pref = getDefaultPrefs(context);
		Editor editor = pref.edit();
		editor.putInt("second_booster_num", num);
		editor.commit();
	}

	public static boolean isOneStepTip(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"OneStepTip", false);
	}

	public static void setOneStepTip(Context context, boolean flag) {
		SharedPreferences prefs = AppPreferences.getDefaultPrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean("OneStepTip", flag);
		editor.apply();
	}

	public static boolean isResultVisited(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"result_visited", false);
	}

	public static void setResultVisited(Context context, boolean flag) {
		SharedPreferences prefs = AppPreferences.getDefaultPrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean("result_visited", flag);
		editor.apply();
	}

	public static boolean isWhenRechargeComplete(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean(
				"when_recharge_complete", false);
	}

	public static void setWhenRechargeComplete(Context context, boolean flag) {
		getDefaultPrefs(context).edit()
				.putBoolean("when_recharge_complete", flag).commit();
	}

	public static void setTipsRingtone(Context context, String path) {
		getDefaultPrefs(context).edit().putString("tips_ringtone", path)
				.commit();
	}

	public static boolean isFirstRun(Context context) {
		return AppPreferences.getDefaultPrefs(context).getBoolean("first_run",
				true);
	}

	public static void setFirstRun(Context context, boolean isFirstRun) {
		SharedPreferences prefs = AppPreferences.getDefaultPrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean("first_run", isFirstRun);
		editor.commit();
	}

	public static void setShowCleanPush(Context context, int showCleanPush) {
		SharedPreferences prefs = AppPreferences.getDefaultPrefs(context);
		Editor editor = prefs.edit();
		editor.putInt("key_show_clean_push", showCleanPush);
		editor.commit();
	}

	public static void setFirstCleanJunk(Context context, int isClean) {
		SharedPreferences prefs = AppPreferences.getDefaultPrefs(context);
		Editor editor = prefs.edit();
		editor.putInt("first_clean_junk", isClean);
		editor.commit();
	}

	public static int getFirstCleanJunk(Context context) {
		return AppPreferences.getDefaultPrefs(context).getInt(
				"first_clean_junk", 0);
	}

	public static void addToApkWhiteList(Context context, String packageName) {
		if (packageName == null) {
			return;
		}
		if (apkWhiteListPrefs == null) {
			apkWhiteListPrefs = context.getSharedPreferences(
					"apk_white_list_preference", Context.MODE_PRIVATE);
		}
		Editor whiteListEditor = apkWhiteListPrefs.edit();
		// Same key-equals-value layout as the app white list, but kept in a separate file.
		whiteListEditor.putString(packageName, packageName);
		whiteListEditor.commit();
	}

	public static boolean isInApkWhiteList(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		if (apkWhiteListPrefs == null) {
			apkWhiteListPrefs = context.getSharedPreferences(
					"apk_white_list_preference", Context.MODE_PRIVATE);
		}
		return apkWhiteListPrefs.contains(packageName);
	}

	public static void removeFromApkWhiteList(Context context,
			String packageName) {
		if (apkWhiteListPrefs == null) {
			apkWhiteListPrefs = context.getSharedPreferences(
					"apk_white_list_preference", Context.MODE_PRIVATE);
		}
		Editor whiteListEditor = apkWhiteListPrefs.edit();
		whiteListEditor.remove(packageName);
		whiteListEditor.commit();
	}

	// Stores the new ad show time on a background thread only when more than 72 hours have passed since the stored one.
	public static boolean updateAdShowTime(final Context context,
			final long adShowTime) {
		// The read and the write both happen on the new thread, so two overlapping calls can each
		// see the old time and both write.
		Runnable addRunnable = new Runnable() {
			@Override
			public void run() {
				long lastTime = getAdShowTime(context);
				// 72 * 60 * 60 * 1000 = 259,200,000 ms. The long suffix makes the product long.
				// With nothing stored, lastTime is 0, so any later epoch time is stored.
				if ((adShowTime - lastTime) > 72 * 60 * 60 * 1000l) {
					Editor editor = getPreferences(context).edit();
					editor.putLong("AdShowTime", adShowTime);
					editor.commit();
				}
			}
		};
		Thread addThread = new Thread(addRunnable);
		addThread.start();
		// Always returns true as soon as the thread starts, whether or not the time is stored.
		return true;
	}

	public static long getAdShowTime(Context context) {
		// Returns 0 when no ad time is stored.
		return getPreferences(context).getLong("AdShowTime", 0);
	}

	public static void updateSplashAdTime() {
		SharedPreferences prefs = AppPreferences
				.getDefaultPrefs(MobileGuardApplication.getInstance());
		Editor editor = prefs.edit();
		editor.putLong("SHOW_SPLASH_AD_TIME", System.currentTimeMillis());
		editor.apply();
	}
}
