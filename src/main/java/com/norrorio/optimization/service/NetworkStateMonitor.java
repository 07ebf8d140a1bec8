package com.norrorio.optimization.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Reports changes in connectivity through the CONNECTIVITY_ACTION broadcast. Nothing is registered
 * if ACCESS_NETWORK_STATE was not granted when the monitor was built.
 */
public class NetworkStateMonitor
{
  public interface NetworkStateListener
  {
    void onConnectivityChanged(boolean connected);
  }

  public final Context context;
  public final NetworkStateListener listener;
  public boolean registered;
  public boolean hasPermission;
  public boolean connected;

  public NetworkStateMonitor(Context context, NetworkStateListener listener)
  {
    this.context = context.getApplicationContext();
    this.listener = listener;
    // The permission is checked only once. Granting it later does not enable this instance.
    hasPermission = context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
      == PackageManager.PERMISSION_GRANTED;
  }

  public void start()
  {
    // Calling start again does nothing, so the receiver is registered at most once.
    if (!hasPermission || registered)
    {
      return;
    }
    // The state is read before registering so that the broadcast delivered on registration only
    // notifies when the state really differs.
    connected = isNetworkConnected(context);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
    {
      context.registerReceiver(
        receiver,
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
        Context.RECEIVER_VISIBLE_TO_INSTANT_APPS
      );
    }
    else
    {
      context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    registered = true;
  }

  public void stop()
  {
    // Stop without an earlier start is a no-op, so unregisterReceiver is never called for a
    // receiver that was never registered.
    if (!registered || !hasPermission)
    {
      return;
    }
    context.unregisterReceiver(receiver);
    registered = false;
  }

  public final boolean isNetworkConnected(Context ctx)
  {
    ConnectivityManager connectivityManager =
      (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // No active network gives null, which counts as disconnected.
    return networkInfo != null && networkInfo.isConnected();
  }

  // Notifies the listener only when the connected state actually changes.
  public final BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context ctx, Intent intent)
    {
      boolean previous = connected;
      connected = isNetworkConnected(ctx);
      if (previous != connected)
      {
        listener.onConnectivityChanged(connected);
      }
    }
  };
}
