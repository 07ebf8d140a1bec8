package app.ads;

import android.widget.LinearLayout;

import com.library.ad.AdManager;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.ui.splash.SplashScreen;

import app.usage.ConfigHelper;

public class SplashAdHelper
{
    /**
     * A config value of "2" selects slot "2", and anything else, including no value, falls back to
     * "1".
     */
    public static boolean hasCachedAd()
    {
        String openad = ConfigHelper.getConfigValue("Openad", "1");
        return AdManager.hasCache(openad.equals("2") ? "2" : "1");
    }

    public static void loadAd(OnRequestListener requestListener)
    {
        String openad = ConfigHelper.getConfigValue("Openad", "1");
        new AdManager(openad.equals("2") ? "2" : "1").setRequestListener(requestListener).load();
    }

    public static boolean isAdAvailable()
    {
        return hasCachedAd();
    }

    /**
     * The slot is read again at show time, so a config change after loading can pick a different
     * slot.
     */
    public static void showAd(SplashScreen splashScreen, LinearLayout container, OnRequestListener requestListener, OnAdEventListener adEventListener)
    {
        String openad = ConfigHelper.getConfigValue("Openad", "1");
        new AdManager(openad.equals("2") ? "2" : "1").setAdEventListener(adEventListener).show(container);
    }
}
