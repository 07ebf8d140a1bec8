package app.ads.config;

import com.library.ad.AdManager;
import com.library.ad.InfoConfigManager;
import com.library.ad.strategy.StrategyConfig;
import com.library.remoteconfig.RemoteConfig;
import com.library.remoteconfig.RemoteLoadListener;
import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;

/**
 * 广告统一初始化类.<br/>
 */

public class AdInitializer {
    /**
     * Shared listener whose only override leaves the success callback empty. init registers this
     * same instance with RemoteConfig on every call.
     */
    public static RemoteLoadListener emptyRemoteListener = new RemoteLoadListener.Adapter() {
        @Override
        public void onLoadRemoteSuccess() {
        }
    };

    /**
     * Registers every place config with StrategyConfig. The placeId values returned by these
     * thirteen classes are all distinct and run from "1" to "13".
     */
    public static void registerPlaceConfigs() {
        //原生复用
        StrategyConfig.instance().addPlaceConfig(new NativeMultiPlace11Config());
        StrategyConfig.instance().addPlaceConfig(new NativeMultiPlace5Config());
        StrategyConfig.instance().addPlaceConfig(new NativeMultiPlace12Config());
        StrategyConfig.instance().addPlaceConfig(new AdMobNativeBannerPlaceConfig());

        //全网络测试广告位;
        StrategyConfig.instance().addPlaceConfig(new AllNetworksPlaceConfig());

        StrategyConfig.instance().addPlaceConfig(new ApplovinInterstitialPlaceConfig());
        StrategyConfig.instance().addPlaceConfig(new BannerMultiPlaceConfig());

        //注册插页广告, 前后插页广告.
        StrategyConfig.instance().addPlaceConfig(new InterstitialTestPlace6Config());
        StrategyConfig.instance().addPlaceConfig(new InterstitialTestPlace4Config());

        StrategyConfig.instance().addPlaceConfig(new InterstitialTestPlace3Config());
        StrategyConfig.instance().addPlaceConfig(new InterstitialPlace7Config());

        // 开屏广告位
        StrategyConfig.instance().addPlaceConfig(new OpenAdPlaceConfig());
        StrategyConfig.instance().addPlaceConfig(new InterstitialTestPlace2Config());
    }


    /**
     * Each call registers the place configs again and adds one more InfoConfigManager listener,
     * because a new adapter instance is made per call.
     */
    public static void init(MobileGuardApplication application) {
        initAds(application);

        //注册信息配置监听
        InfoConfigManager.getInstance().addInfoRequestListener(new InfoConfigManager.InfoRequestListener.Adapter() {
            @Override
            public void onLoadRemoteSuccess() {
                super.onLoadRemoteSuccess();
            }
        });
        // 添加自己的监听
        RemoteConfig.getInstance().addInfoRequestListener(emptyRemoteListener);
    }

    /**
     * Place configs are added to StrategyConfig before AdManager.init runs.
     */
    public static void initAds(MobileGuardApplication context) {
        // 注册广告位配置类;
        registerPlaceConfigs();
        //初始化AdManager;
        AdManager.init(context, 100L, "1", R.xml.ad_places, false, false);

    }
}
