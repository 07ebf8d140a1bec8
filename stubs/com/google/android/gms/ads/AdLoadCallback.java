// Stand-in for the AdMob SDK's AdLoadCallback: the load callbacks of a full-screen ad, each a
// no-op until overridden.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
