/*
 * Opens UninstallActivity and checks how its action button handles the storage permissions. The
 * button starts the system permission request, and the test answers it by calling the
 * AssistFragment's result callback directly. A grant leads to JunkCleanActivity. A lasting denial
 * starts nothing, and later taps open the app's settings page once. Every intent the popup starts
 * is read and removed from the shadow's queue in order, so each check sees only what the last step
 * started.
 */
package com.norrorio.optimization.ad.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.norrorio.optimization.R;
import com.norrorio.optimization.junkfilemanager.ui.JunkCleanActivity;
import com.norrorio.optimization.permission.BoosterPermissionsHelper;
import com.norrorio.optimization.permission.PermissionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.permission.AssistFragment;

@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {
    private final String[] storage = BoosterPermissionsHelper.STORAGE_PERMISSIONS;

    /** The "Permission" store is held in a static field, so it outlives each test's app. */
    @Before
    public void forgetEarlierAnswers() {
        PermissionStore.prefs.edit().clear().commit();
    }

    private UninstallActivity open() {
        // 4096 goes in "pkgsize", the same extra the uninstall notification puts on the popup's
        // intent.
        return Robolectric.buildActivity(UninstallActivity.class, new Intent().putExtra("pkgsize", 4096)).setup().get();
    }

    /** Answers the storage request that the action button made. */
    private static void answer(UninstallActivity popup, int grant) {
        // The request must already have been started as an activity; reading it here also takes it
        // off the queue, so later reads see only what the answer started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(popup).getNextStartedActivity().getAction());
        AssistFragment fragment = (AssistFragment) popup.getSupportFragmentManager().findFragmentByTag("tag.AssistFragment");
        // Passes request code 100 and two results, both set to the given grant value, under the
        // storage permission names.
        fragment.onRequestPermissionsResult(100, BoosterPermissionsHelper.STORAGE_PERMISSIONS, new int[]{grant, grant});
    }

    @Test
    public void aGrantedStorageRequestOpensTheJunkCleanOverHome() {
        UninstallActivity popup = open();
        popup.findViewById(R.id.action_button).performClick();
        // Grants the permissions in the shadow app as well before the callback, so the app's
        // permission state agrees with the granted result.
        shadowOf(popup.getApplication()).grantPermissions(storage);
        answer(popup, PackageManager.PERMISSION_GRANTED);
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStorageRequestDeniedForGoodSendsTheNextTapsToTheAppSettingsOnce() {
        UninstallActivity popup = open();
        popup.findViewById(R.id.action_button).performClick();
        answer(popup, PackageManager.PERMISSION_DENIED);
        // A denial starts no activity.
        assertNull(shadowOf(popup).getNextStartedActivity());

        popup.findViewById(R.id.action_button).performClick();
        // Two taps, yet only one settings intent is queued and the queue is empty afterwards: the
        // settings page opens once.
        popup.findViewById(R.id.action_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(popup).getNextStartedActivity().getAction());
        assertNull(shadowOf(popup).getNextStartedActivity());
    }
}
