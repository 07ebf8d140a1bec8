/*
 * Checks that PermissionStore keeps its auto-request counts and denied flags per set of permission
 * names.
 */
package com.norrorio.optimization.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.usage.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class PermissionStoreTest {
    @Test
    public void keepsCountsAndTheDeniedFlagPerPermissionSet() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionStore.incrementAutoRequest(storage);
        // A clone is a different array with the same names, and it must add to the same count, so
        // keys follow the contents rather than the array instance.
        PermissionStore.incrementAutoRequest(storage.clone());
        // The denied flag is written straight through ConfigHelper, under the key built from the
        // same prefix and set that isPermissionDenied is checked with.
        ConfigHelper.putBoolean(PermissionStore.prefs, PermissionStore.buildKey("PermissionDenied_", storage), true);

        assertEquals(2, PermissionStore.getAutoRequestCount(storage));
        // The read-only set is a subset of the storage set, yet its count is 0, so each set has
        // its own key rather than each name.
        assertEquals(0, PermissionStore.getAutoRequestCount(read));
        assertTrue(PermissionStore.isPermissionDenied(storage.clone()));
        assertFalse(PermissionStore.isPermissionDenied(read));
    }
}
