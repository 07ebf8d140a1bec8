/*
 * Checks that NetworkStateMonitor reports a lost connection to its callback once across repeated
 * connectivity broadcasts, and reports nothing after stop.
 */
package com.norrorio.optimization.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateMonitorTest {
    @Test
    public void reportsALostConnectionOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // A normal permission: a device grants it at install, Robolectric only when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        List<Boolean> reports = new ArrayList<>();
        // Each Boolean the monitor reports is appended to the list.
        NetworkStateMonitor monitor = new NetworkStateMonitor(context, reports::add);
        monitor.start();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connection counts as lost, which the monitor reports as
        // false.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A second broadcast with the same state must add nothing, so only a change is reported.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcasts reach their receivers only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        monitor.stop();
        // After stop, this broadcast must not add a report.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), reports);
    }
}
