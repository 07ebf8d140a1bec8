/*
 * Constructing it initialises the Mobile Ads SDK with the application; the object keeps no state.
 */
package admob;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the Google Mobile Ads SDK for the app.
 */
public class AdmobManager {
    public AdmobManager(Application application) {
        MobileAds.initialize(application);
    }
}
