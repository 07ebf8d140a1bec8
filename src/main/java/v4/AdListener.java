/*
 * Serves as both the request listener and the ad event listener for the trigger ad, so one object
 * covers a failed load or show and the ad's lifecycle. Only failure and close do anything; show
 * and click are ignored.
 */
package v4;

import com.library.ad.core.AdInfo;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.ui.MainActivity;

/**
 * What the home screen hears from the lucky trigger ad: once the ad closes, or when none can be
 * loaded or shown, the lucky button comes back.
 */
public class AdListener extends OnRequestListener.Adapter implements OnAdEventListener {
    public final MainActivity activity;

    public AdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(AdInfo adInfo) {
        activity.showLuckyAnimation();
    }

    @Override
    public void onShow(AdInfo adInfo, int position) {
    }

    @Override
    public void onClick(AdInfo adInfo, int position) {
    }

    @Override
    public void onClose(AdInfo adInfo, int position) {
        activity.showLuckyAnimation();
    }
}
