/*
 * Checks the order in which strategies start and answer loads, using a fake network.
 * ScriptedRequest logs "start" synchronously, then logs "end" and its outcome from a task posted
 * to the main looper, so the log shows which loads overlap. place registers place "order", mapping
 * source "T" type 1 to ScriptedRequest, and builds one config per unit id. run attaches a listener
 * that logs the final outcome, starts the strategy and idles the looper. StrategyA loads one unit
 * after another and stops at the first success. StrategyC loads the first unit alone, then starts
 * all the others at once.
 */
package com.library.ad.strategy.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.core.BaseAdView;
import com.library.ad.core.OnRequestListener;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.strategy.BasePlaceConfig;
import com.library.ad.strategy.StrategyConfig;
import com.library.ad.strategy.StrategyFactory;
import com.norrorio.optimization.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StrategyOrderTest {
    /**
     * Static because the strategies create ScriptedRequest from its class, so the log must be
     * reachable without a test instance.
     */
    static final List<String> log = new ArrayList<>();

    /** A network whose unit id says whether its load, answered on the main looper, succeeds. */
    public static class ScriptedRequest extends BaseAdRequest<Object> {
        public ScriptedRequest(String unitId) {
            // Source "T" must match the source in the configs and the place's request map, or no
            // request is built.
            super("T", unitId);
        }

        @Override
        public boolean performLoad(int priority) {
            log.add("start " + getUnitId());
            // Posting the answer lets a strategy start its next load before this one ends; the
            // parallel test relies on this.
            new Handler(Looper.getMainLooper()).post(() -> {
                log.add("end " + getUnitId());
                // The unit id alone decides the outcome: ids starting with "ok" succeed, and all
                // others fail with "no fill".
                if (getUnitId().startsWith("ok")) {
                    requestSuccess("ok", createResource(new Object()));
                } else {
                    requestFailure("no fill", null);
                }
            });
            return true;
        }
    }

    private static List<RequestConfig> place(String... unitIds) {
        // Initialising again before each place resets library state left by an earlier run.
        AdManager.init(RuntimeEnvironment.getApplication(), 100L, "1", R.xml.ad_places, false, false);
        StrategyConfig.instance().addPlaceConfig(new BasePlaceConfig() {
            @Override
            public String placeId() {
                return "order";
            }

            @Override
            public Map<String, Map<Integer, Class<? extends BaseAdRequest>>> requestConfigMap() {
                Map<String, Map<Integer, Class<? extends BaseAdRequest>>> map = new HashMap<>();
                inflatedRequestConfigMap(map, "T", 1, ScriptedRequest.class);
                return map;
            }

            @Override
            public Map<String, Class<? extends BaseAdView>> viewClassConfigMap() {
                return new HashMap<>();
            }
        });
        List<RequestConfig> configs = new ArrayList<>();
        // The configs are added in reverse, with priority i + 1: ("fail-1", "ok-2", "ok-3") gives
        // [ok-3 p3, ok-2 p2, fail-1 p1]. fail-1 still loads first, so the strategies order by
        // priority, not by list position.
        for (int i = unitIds.length - 1; i >= 0; i--) {
            RequestConfig config = new RequestConfig();
            config.source = "T";
            config.adType = 1;
            config.unitId = unitIds[i];
            config.priority = i + 1;
            configs.add(config);
        }
        // Cleared last, so only the run that follows shows up in the log.
        log.clear();
        return configs;
    }

    private static void run(BaseStrategy strategy) {
        strategy.setRequestListener(new OnRequestListener.Adapter() {
            @Override
            public void onSuccess(AdInfo adInfo) {
                log.add("success " + adInfo.getUnitId());
            }

            @Override
            public void onFailure(AdInfo adInfo) {
                log.add("failure");
            }
        }).start();
        // Idling runs the posted answers and every load they trigger in turn, so the whole
        // strategy finishes before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serialLoadsOneAfterAnotherInPriorityOrder() {
        run(new StrategyA("order", place("fail-1", "ok-2", "ok-3")));
        // ok-3 never starts: the first success ends a serial run.
        assertEquals(List.of("start fail-1", "end fail-1", "start ok-2", "end ok-2", "success ok-2"), log);

        run(new StrategyA("order", place("fail-1", "fail-2")));
        // With no unit left to try, the listener hears one failure, and only after the last load
        // has ended.
        assertEquals(List.of("start fail-1", "end fail-1", "start fail-2", "end fail-2", "failure"), log);
    }

    @Test
    public void firstThenTheRestAtOnce() {
        run(new StrategyC("order", place("fail-1", "fail-2", "ok-3")));
        // fail-1 runs alone; once it ends, fail-2 and ok-3 start together, and their posted
        // answers come back in start order.
        assertEquals(List.of("start fail-1", "end fail-1", "start fail-2", "start ok-3", "end fail-2", "end ok-3",
                "success ok-3"), log);
    }

    @Test
    public void aMissingPlaceConfigFallsBackToAStrategyWithNothingToLoad() {
        // place() is not called in this test, so the log has to be cleared here.
        log.clear();
        // A null config still gives a strategy that reports failure rather than throwing.
        run(StrategyFactory.getStrategy(null));
        assertEquals(List.of("failure"), log);
    }
}
