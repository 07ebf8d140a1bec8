/*
 * Gives screens a main-thread handler for delayed tasks and a short way to start another activity.
 */
package com.norrorio.optimization.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

/** The base of the app's screens. */
public class BaseActivity extends FragmentActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void runDelayed(Runnable task, long delayMillis) {
        // cancelDelayed must get the same Runnable instance, since removal matches by object.
        handler.postDelayed(task, delayMillis);
    }

    public void cancelDelayed(Runnable task) {
        handler.removeCallbacks(task);
    }

    public void launchActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }
}
