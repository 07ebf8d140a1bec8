package com.norrorio.remoteservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.service.TaskManagerService;

import model.AppEntry;

import java.util.ArrayList;

import app.usage.SettingsStore;
import app.usage.SystemUtils;
import app.usage.CompatUtils;
import app.system.DeviceUtils;
import settings.AppPreferences;

import aidl.IBoosterService;

public class BoosterRemoteService extends Service {


	public BoosterRemoteService() {
	}

	@Override
	public void onCreate() {

	}

	public final IBoosterService.Stub binder = new IBoosterService.Stub() {

		@Override
		public void boost() throws RemoteException {
			TaskManagerService.startScan(getApplicationContext(), 0);
		}

		// Returns used memory, total memory in MB and the reclaimable memory of non-whitelisted apps.
		@Override
		public long[] getMemoryInfo() throws RemoteException {
			SettingsStore settings = new SettingsStore();
			settings.filterType = 3;
			ArrayList<AppEntry> appentries = null;
			long size = 0;
			if (Build.VERSION.SDK_INT <= 23) {
				appentries = TaskManagerService.getFilteredApps(MobileGuardApplication.getInstance(), settings, false, true);
			} else {
				appentries = TaskManagerService.collectRunningApps();
			}
			if (appentries != null) {
				for (AppEntry appentry : appentries) {
					// Apps on either whitelist are left out of the reclaimable total.
					if (!CompatUtils.isInWhitelist(getApplicationContext(), appentry) && !AppPreferences.isInWhiteList(getApplicationContext(), appentry.packageName)) {
						// The cast truncates the running sum after each addition.
						size = (long) (size + CompatUtils.roundTo(appentry.getMemorySize(), 2));
					}
				}
			}
			// Order is used, total, reclaimable; total bytes become MB, e.g. 4294967296 / 1048576
			// = 4096, and the sum is divided by 1024, e.g. 204800 becomes 200.
			return new long[]{SystemUtils.getUsedMemoryMb(getApplicationContext()), SystemUtils.totalMemory / 1048576, size / 1024};
		}

		@Override
		public long[] getBoostInfo() throws RemoteException {
			return new long[]{AppPreferences.getLastBoostTime(getApplicationContext()), AppPreferences.getCleanMemory(getApplicationContext())};
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
								  int flags) throws RemoteException {
			// Every incoming call is checked against the caller's uid before dispatch; a signature
			// mismatch gets false and the service asks to stop.
			if (!DeviceUtils.isSignatureMatch(getApplicationContext(), Binder.getCallingUid())) {
				BoosterRemoteService.this.stopSelf();
				return false;
			}
			return super.onTransact(code, data, reply, flags);
		}
	};

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets the same binder instance.
		return this.binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
