/*
 * A process-wide singleton that passes one call on to its registered listeners; nothing is fetched
 * here. The four strings are plain static slots that other code writes and reads.
 */
package com.library.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The place configuration is bundled and read by AdManager.init, so init() only tells the
 * listeners that it is in place. The Ad*RequestTime fields hold how long the last open-ad load of
 * each kind took, until the splash screen reports them.
 */
public class InfoConfigManager {
    public static String AdApplovinRequestTime = "";
    public static String AdHighRequestTime = "";
    public static String AdMediumRequestTime = "";
    public static String AdLowRequestTime = "";

    private static final InfoConfigManager INSTANCE = new InfoConfigManager();
    /**
     * Listeners are only added, never removed, so each one is called on every init.
     */
    private final List<InfoRequestListener> mListeners = new ArrayList<>();

    public static InfoConfigManager getInstance() {
        return INSTANCE;
    }

    public void addInfoRequestListener(InfoRequestListener listener) {
        mListeners.add(listener);
    }

    public void init() {
        // Loops over a copy, so a listener that registers another one during the call does not
        // break the loop; the newly added one is not called this time.
        for (InfoRequestListener listener : new ArrayList<>(mListeners)) {
            listener.onLoadRemoteSuccess();
        }
    }

    public interface InfoRequestListener {
        void onLoadRemoteSuccess();

        class Adapter implements InfoRequestListener {
            @Override
            public void onLoadRemoteSuccess() {
            }
        }
    }
}
