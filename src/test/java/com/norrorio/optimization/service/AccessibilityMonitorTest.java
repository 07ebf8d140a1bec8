/*
 * Checks that aborting from one monitor state presses back twice through the accessibility service
 * and resets its state to 0.
 */
package com.norrorio.optimization.service;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityMonitorTest {
    @Test
    public void abortOnTheConfirmDialogBacksOutOfSettings() {
        AccessibilityMonitor monitor = Robolectric.setupService(AccessibilityMonitor.class);
        // The state field is set directly instead of being reached through accessibility events.
        monitor.state = 11;

        monitor.abort();

        // The shadow records each global action, so the test requires exactly two back presses and
        // no other action.
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_BACK), shadowOf(monitor).getGlobalActionsPerformed());
        assertEquals(0, monitor.state);
    }
}
