package com.norrorio.optimization.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

public class HomeKeyHelper extends BroadcastReceiver {
	public HomeKeyListener listener;


	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// No reason extra or no listener means the broadcast is ignored; reasons other than
			// the two below also produce no callback.
			if (TextUtils.isEmpty(reason) || listener == null) {
				return;
			}
			if (reason.equals("homekey")) {
				listener.onHomeKey();
			} else if (reason.equals("recentapps")) {
				listener.onRecentApps();
			}
		}
	}

	public void register(Context context) {
		// The overload taking receiver flags exists only from API 33, so older releases use the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, new IntentFilter(
							Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
					Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
		} else {
			context.registerReceiver(this, new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}
	
	public void setListener(HomeKeyListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Pair with register on the same context; Android throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	public interface HomeKeyListener {
		public void onHomeKey();

		public void onRecentApps();
	}
}
