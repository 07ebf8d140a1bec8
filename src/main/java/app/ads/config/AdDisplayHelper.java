package app.ads.config;

import android.view.ViewGroup;

import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.OnAdEventListener;
import com.library.ad.core.OnRequestListener;

/**
 * Both methods act on place "13", the id of ApplovinInterstitialPlaceConfig.
 */
public class AdDisplayHelper {

    public static void loadAd()
    {
        // A new AdManager is made on each call. The overrides below only call super.
        AdManager adManager= new AdManager("13");

        adManager.setRequestListener(new OnRequestListener.Adapter(){
            @Override
            public void onFailure(AdInfo adInfo) {
                super.onFailure(adInfo);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(AdInfo adInfo) {
                super.onSuccess(adInfo);
            }



        });

        adManager.load();
    }



    /**
     * eventCallback must be non-null, since every event calls it without a check. This method
     * makes its own AdManager, separate from the one loadAd uses.
     */
    public static void showAd(ViewGroup container, final AdEventCallback eventCallback) {
        AdManager adManager= new AdManager("13");


        adManager.setAdEventListener(new OnAdEventListener() {
            @Override
            public void onClick(AdInfo adInfo, int direction) {
               eventCallback.onClick();
            }
            @Override
            public void onClose(AdInfo adInfo, int direction) {
eventCallback.onClose();

            }

            @Override
            public void onShow(AdInfo adInfo, int direction) {
                eventCallback.onShow();
            }
        });

        adManager.setRequestListener(new OnRequestListener.Adapter(){
            @Override
            public void onFailure(AdInfo adInfo) {
                super.onFailure(adInfo);
                // Failure is reported to the caller after the adapter's own handling.
                eventCallback.onRequestFailed();
            }


        });

        adManager.show(container);
    }

    public interface AdEventCallback {

        void onClick();

        void onClose();

        void onRequestFailed();
        void onShow();
    }





}
