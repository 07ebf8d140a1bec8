/*
 * getInstance always returns the one ReportManager made at class load; init takes a context and
 * has an empty body.
 */
package managers;

import android.content.Context;

/** Part of the in-app SDK core that SdkCore starts; it has nothing to set up in this app. */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
