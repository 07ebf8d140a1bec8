// Stand-in for Google Play services' GoogleApiAvailability, under the name the code imports:
// n() is the instance, g(Context) the availability check, 0 (available) on every device.
package com.google.android.gms.common;

import android.content.Context;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 n() {
        return INSTANCE;
    }

    public int g(Context context) {
        return 0;
    }
}
