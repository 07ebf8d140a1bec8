// Stand-in helper shared by the SDK stand-ins in stubs/: they answer on the main looper, as the
// SDKs do.
package standin;

import android.os.Handler;
import android.os.Looper;

public final class MainLooper {
    private MainLooper() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
