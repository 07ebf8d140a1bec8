package app.bootstrap;

import android.content.Context;

public final class SdkInitializer {
    public static SdkCore sCore = new SdkCore();

    public static void init(Context context) {
        // Only the application context reaches SdkCore, whatever context the caller passes.
        sCore.init(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return sCore.isInitialized();
    }
}
