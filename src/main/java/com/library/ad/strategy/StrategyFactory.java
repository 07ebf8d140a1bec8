package com.library.ad.strategy;

import com.library.ad.data.bean.PlaceConfig;
import com.library.ad.strategy.function.BaseStrategy;
import com.library.ad.strategy.function.StrategyA;
import com.library.ad.strategy.function.StrategyB;
import com.library.ad.strategy.function.StrategyC;
import com.library.ad.strategy.function.StrategyD;
import com.library.ad.strategy.function.StrategyE;
import com.library.ad.strategy.function.StrategyF;

public class StrategyFactory {
    /**
     * model values 1 to 6 pick StrategyA to StrategyF. Any other value, a null adList or a null
     * placeConfig falls back to StrategyB. adSyId and testType are copied onto the result whenever
     * there is a placeConfig.
     */
    public static BaseStrategy getStrategy(PlaceConfig placeConfig) {
        BaseStrategy strategy;
        if (placeConfig == null || placeConfig.adList == null) {
            // With a null list, build() creates no requests, so this strategy has nothing to load.
            strategy = new StrategyB(placeConfig == null ? null : placeConfig.placeId, null);
        } else {
            switch (placeConfig.model) {
                case 1:
                    strategy = new StrategyA(placeConfig.placeId, placeConfig.adList);
                    break;
                case 2:
                    strategy = new StrategyB(placeConfig.placeId, placeConfig.adList);
                    break;
                case 3:
                    strategy = new StrategyC(placeConfig.placeId, placeConfig.adList);
                    break;
                case 4:
                    strategy = new StrategyD(placeConfig.placeId, placeConfig.adList);
                    break;
                case 5:
                    strategy = new StrategyE(placeConfig.placeId, placeConfig.adList);
                    break;
                case 6:
                    strategy = new StrategyF(placeConfig.placeId, placeConfig.adList);
                    break;
                default:
                    strategy = new StrategyB(placeConfig.placeId, placeConfig.adList);
                    break;
            }
        }
        if (placeConfig != null) {
            strategy.setAdSyId(placeConfig.adSyId);
            strategy.setTestType(placeConfig.testType);
        }
        return strategy;
    }
}
