/*
 * Starts the given activity from the application context. That needs FLAG_ACTIVITY_NEW_TASK, since
 * there is no calling activity's task to join. Null extras are skipped.
 */
package launcher;

import android.content.Intent;
import android.os.Bundle;

import com.norrorio.optimization.MobileGuardApplication;

/** Starts an activity from outside any activity, in a task of its own. */
public class ActivityLauncher {
    public static void startActivity(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(MobileGuardApplication.getInstance(), activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        MobileGuardApplication.getInstance().startActivity(intent);
    }
}
