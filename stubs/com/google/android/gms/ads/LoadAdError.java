// Stand-in for the AdMob SDK's LoadAdError: the error of a failed load (the stand-ins never fail).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
