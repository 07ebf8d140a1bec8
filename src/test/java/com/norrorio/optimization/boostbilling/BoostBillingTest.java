/*
 * Drives BillingManager and AdFreeCheck through a BillingClient whose purchases the test sets. The
 * first test opens the billing screen and expects three product buttons. It taps the first and
 * finds the app still not ad-free. A forced ad-free flag is then cleared by a fresh init with no
 * purchase. The second test adds a three-month purchase before init, expects ad-free, and checks
 * that the settings subscription row opens a page whose "sku" query names that product.
 */
package com.norrorio.optimization.boostbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norrorio.optimization.R;
import com.norrorio.optimization.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import premium.AdFreeCheck;

@RunWith(RobolectricTestRunner.class)
public class BoostBillingTest {
    private static void idle() {
        // Runs posted work so billing results have reached the UI and the flags before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subscriptionScreenShowsTheProductsAndThePurchaseEndsUnpaid() {
        BoostBillingActivity screen = Robolectric.buildActivity(BoostBillingActivity.class).setup().get();
        idle();
        LinearLayout products = screen.findViewById(R.id.billing_products);
        assertEquals(3, products.getChildCount());
        // The third button is the yearly product, labelled with its product id.
        assertEquals("subs_booster_one_yearly", ((Button) products.getChildAt(2)).getText().toString());

        products.getChildAt(0).performClick();
        idle();
        assertFalse(AdFreeCheck.isAdFree());
        assertFalse(screen.isFinishing());

        // A subscription that has lapsed is cleared at the next start.
        AdFreeCheck.setAdFree(true);
        // An init that finds no purchase turns off the flag set just above.
        BillingManager.getInstance().init();
        idle();
        assertFalse(AdFreeCheck.isAdFree());
    }

    @Test
    public void subscriptionFoundAtStartMakesTheAppAdFreeAndSettingsLinksIt() {
        BillingClient.addTestPurchase(new Purchase("subs_booster_three_months"));
        try {
            BillingManager.getInstance().init();
            idle();
            assertTrue(AdFreeCheck.isAdFree());

            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            idle();
            settings.findViewById(R.id.setting_subscription).performClick();
            Intent manage = shadowOf(settings).getNextStartedActivity();
            assertEquals("subs_booster_three_months", manage.getData().getQueryParameter("sku"));
        } finally {
            // Clearing in finally means a failed assertion still leaves no test purchase behind
            // for later tests.
            BillingClient.clearTestPurchases();
        }
    }
}
