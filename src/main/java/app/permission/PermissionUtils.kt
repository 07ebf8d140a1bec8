package app.permission

import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.usage.application

/**
 * Finds the [AssistFragment] attached to [activity], adding a new one
 * when there is none yet.
 */
fun getAssistFragment(activity: FragmentActivity): AssistFragment {
    val manager = activity.supportFragmentManager
    val tag = "tag.AssistFragment"
    // A fragment of another type under this tag yields null, and a second one is then added with
    // the same tag.
    var fragment = manager.findFragmentByTag(tag) as? AssistFragment
    if (fragment == null) {
        fragment = AssistFragment()
        // Committed synchronously so the fragment is attached before requestPermissions is called
        // on it, even after state was saved.
        manager.beginTransaction()
                .add(fragment, tag)
                .commitNowAllowingStateLoss()
    }
    return fragment
}

/**
 * A simple method to determine if a permission is
 * granted.
 */
fun isPermissionGranted(permission: String): Boolean {
    return PermissionChecker.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Similar to [isPermissionGranted] but determines
 * if all values are granted. Returns `true` if all Permissions
 * are Granted.
 */
fun areAllPermissionsGranted(vararg permissions: String): Boolean {
    // An empty list returns true.
    for (s in permissions) {
        if (!isPermissionGranted(s)) {
            return false
        }
    }
    return true
}

/**
 * A simple method to determine if one of `permissions`
 * should display a rationale for the requesting the permission.
 *
 * @return `true` if some Permission should show a Rationale
 */
fun Fragment.shouldShowRationale(vararg permissions: String): Boolean {
    // An empty list returns false.
    for (s in permissions) {
        if (shouldShowRequestPermissionRationale(s)) {
            return true
        }
    }
    return false
}

/**
 * Filters through Permission Results and
 * returns `true` if all result codes are granted.
 *
 * @see PackageManager.PERMISSION_GRANTED
 */
fun allResultsGranted(vararg grantResults: Int): Boolean {
    // An empty array returns true.
    for (grantResult in grantResults) {
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

/**
 * Request `permissions` through an [AssistFragment].
 *
 * If all of them are already granted, `callback` receives `0` and `false`
 * right away.
 */
fun FragmentActivity.requestPermissionsWithResult(permissions: Array<out String>,
                                                  callback: (
                                                          (result: Int, shouldRequestOnEveryLaunch: Boolean) -> Unit)? = null) {
    // No fragment is added when all are granted. An empty array also lands here and gets 0 and
    // false.
    if (areAllPermissionsGranted(*permissions)) {
        callback?.invoke(0, false)
    } else {
        val fragment = getAssistFragment(this)
        // A null dialog means the permissions are always requested and no rationale dialog is
        // shown.
        fragment.requestPermissionsIfNeeded(
                null,
                permissions,
                callback = callback)
    }
}
