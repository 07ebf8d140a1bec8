/*
 * Checks the integer that requestPermissionsWithResult reports for each way the camera request can
 * end, using a Robolectric activity. The toolkit launches the system request as an activity for
 * result. The test takes that launch off the shadow activity and feeds a result intent back.
 * Before the answer arrives it sets whether the platform would show a rationale, and that flag is
 * what separates an ordinary denial from a lasting one. Every callback appends to the shared
 * results list, so the list follows the order of the requests.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * The one permission asked for each time; the fake answer echoes the same array as the names
     * extra.
     */
    final String[] camera = {Manifest.permission.CAMERA};
    /**
     * Collects callback results across the requests of one test; JUnit builds a fresh instance per
     * test, so nothing carries over between tests.
     */
    final List<Integer> results = new ArrayList<>();

    // Asks through the toolkit, then answers as the system's permission dialog does.
    void request(FragmentActivity activity, int grant, boolean rationale) {
        PermissionUtilsKt.requestPermissionsWithResult(activity, camera, (result, everyLaunch) -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        // Set before the result is delivered, because the rationale only matters once a denial
        // comes back: denied with true gives -1, denied with false gives -2 below.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera[0], rationale);
        // Takes the launch that the call above just made, so each request answers its own dialog.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, camera)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
    }

    @Test
    public void reportsGrantedDeniedAndDeniedForGood() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        request(activity, PackageManager.PERMISSION_GRANTED, false);
        request(activity, PackageManager.PERMISSION_DENIED, true);
        request(activity, PackageManager.PERMISSION_DENIED, false);
        // The three requests come back in order as granted 0, denied with rationale -1, and denied
        // without rationale -2.
        assertEquals(List.of(0, -1, -2), results);
    }

    @Test
    public void anInterruptedRequestIsDenied() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionUtilsKt.requestPermissionsWithResult(activity, camera, (result, everyLaunch) -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        // The dialog goes away without an answer, and the system hands back empty arrays.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data intent counts as an ordinary denial, not a lasting one.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(-1), results);
    }
}
