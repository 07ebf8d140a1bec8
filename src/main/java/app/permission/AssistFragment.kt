package app.permission

import android.app.Dialog
import android.content.Context
import android.content.Intent
import androidx.collection.SimpleArrayMap
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger

/**
 * A headless Fragment that requests permissions and hands the results
 * to callbacks keyed by their request code.
 */
class AssistFragment : Fragment() {

    /**
     * Map of permissionRequestCodes -> callbacks
     */
    val permissionCallbacks = SimpleArrayMap<Int, ((result: Int, shouldRequestOnEveryLaunch: Boolean) -> Unit)?>()
    /**
     * Codes start at 100 and rise by one per request.
     */
    val requestCodeCounter = AtomicInteger(100)

    val activityResultCallbacks = SimpleArrayMap<Int, ((responseCode: Int, data: Intent?) -> Unit)?>()
    val activityRequestCodeCounter = AtomicInteger(100)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Removing before invoking makes each callback run at most once. An unknown code finds
        // null and nothing runs.
        activityResultCallbacks.remove(requestCode)?.invoke(resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Retained across configuration changes so pending callbacks survive.
        retainInstance = true
    }

    override fun onDestroy() {
        permissionCallbacks.clear()
        activityResultCallbacks.clear()
        super.onDestroy()
    }

    private fun requestPermissions(permissions: Array<out String>,
                                   callback: ((result: Int, shouldRequestOnEveryLaunch: Boolean) -> Unit)?) {
        // The callback is stored before the request starts so the result always finds it.
        val requestCode = requestCodeCounter.getAndIncrement()
        permissionCallbacks.put(requestCode, callback)
        requestPermissions(permissions, requestCode)
    }

    /**
     * Request the given permissions, either with or without showing a
     * rationale.
     */
    fun requestPermissionsIfNeeded(alertDialog : Lazy<Dialog>?,
                                   permissions: Array<out String>,
                                   callback: ((result: Int, shouldRequestOnEveryLaunch: Boolean) -> Unit)?) {

        // If we should show the rationale and a dialog was given, show the
        // dialog instead of requesting the permissions
        val showRationale = shouldShowRationale(*permissions)
        // With a rationale due and a dialog given, only the dialog is shown. No request code is
        // taken, and callback is never stored or called.
        if (!showRationale || alertDialog == null) {
            this.requestPermissions(permissions, callback = callback)
        } else {
            alertDialog.value.show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Compute the result code:
        // 0 = all granted, -2 = denied without rationale, -1 = denied, rationale should be shown
        val result = when {
            // An empty grantResults, as when the request is interrupted, counts as denied and
            // yields -1, so the permissions can be asked for again.
            grantResults.isEmpty() -> -1

            allResultsGranted(*grantResults) -> 0

            !shouldShowRationale(*permissions) -> -2

            else -> -1
        }

        // Do the sync callback
        permissionCallbacks.remove(requestCode)?.invoke(result, true)
    }
}
