package app.bootstrap;

import android.content.Context;

import managers.ConfigManager;
import managers.DataManager;
import managers.ReportManager;
import managers.SyncManager;

import support.DatabaseInitializer;
import support.LogInitializer;
import androidx.core.util.Preconditions;
import support.ReceiverRegistrar;

public class SdkCore {
    
    public boolean mInitialized = false;

    public void init(Context context) {
        checkContext(context);

        // The flag is set before any manager starts, so a repeat call does nothing, even after an
        // init below has thrown.
        if (!isInitialized()) {
            setInitialized(true);

            ConfigManager.getInstance().init(context);
            DataManager.getInstance().init(context);
            LogInitializer.init(context);
            DatabaseInitializer.init(context);
            ReceiverRegistrar.register(context);
            SyncManager.getInstance().init(context);
            ReportManager.getInstance().init(context);
        }
    }

    public void setInitialized(boolean initialized) {
        mInitialized = initialized;
    }

    public final void checkContext(Context context) {
        // A null context fails here, before the initialized flag changes.
        Preconditions.checkNotNull(context, "Application Context cannot be null");
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
