/*
 * Checks the AtfAd card in a bare Robolectric Activity: once set up it is visible and shows its
 * title string, and a tap on its container opens a dialog holding an install button.
 */
package com.norrorio.optimization.ad.nq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.norrorio.optimization.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AtfAdTest {
    @Test
    public void withoutTheAntivirusTheCardOffersItAndATapAsksToInstall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtfAd card = new AtfAd(activity, null);

        // Called by hand because a view built with new is never inflated, so the framework never
        // runs this callback for it.
        card.onFinishInflate();

        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(activity.getString(R.string.atf_item_title), card.titleView.getText().toString());
        card.container.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_install));
    }
}
