/*
 * Shows one short toast saying the clean is running, and cancels any toast it showed before so
 * repeated calls never stack.
 */
package cleaner;

import android.content.Context;
import android.widget.Toast;

import com.norrorio.optimization.R;

/**
 * Tells the user that the clean goes on. The junk screen closes as the clean starts, so this
 * shows a toast, not a window.
 */
public class DialogHelper {
    private Toast toast;

    public DialogHelper(Context context) {
    }

    public void showCleaning(Context context) {
        release();
        toast = Toast.makeText(context, R.string.junk_cleaning, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Cancels the current toast, if there is one, and forgets it; calling it again does nothing.
     */
    public void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
