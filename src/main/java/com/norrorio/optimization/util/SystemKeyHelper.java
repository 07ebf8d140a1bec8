package com.norrorio.optimization.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Reads the same broadcast and reason extra as HomeKeyHelper but dispatches nothing.
 */
public class SystemKeyHelper extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			TextUtils.isEmpty(reason);
		}
	}
}
