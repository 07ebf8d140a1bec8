// Stand-in for AdColony's AdColonyAdViewListener: callbacks other than the fill are no-ops until
// overridden.
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    public abstract void onRequestFilled(AdColonyAdView adView);

    public void onRequestNotFilled(AdColonyZone zone) {
    }
}
