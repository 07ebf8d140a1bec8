// Stand-in for the AdMob SDK's MobileAds: there is nothing to set up, and the completion listener
// is called on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.MainLooper;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        MainLooper.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
