/*
 * Keeps one BillingManager per process. init() creates a billing helper whose readiness triggers a
 * purchases query, and that query sets or clears the ad-free flag.
 */
package com.norrorio.optimization.boostbilling;

import com.android.billingclient.api.Purchase;
import com.norrorio.optimization.MobileGuardApplication;

import java.util.List;

/** Restores the ad-free flag at start from the subscriptions billing reports. */
public class BillingManager {
    private static BillingManager instance;
    public BoostBillingHelper billingHelper;

    /**
     * Lazy, synchronized creation; init() must still be called once to start the billing
     * connection.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void init() {
        billingHelper = new BoostBillingHelper(MobileGuardApplication.getInstance(),
                new BoostBillingHelper.BoostBillingListener() {
                    @Override
                    public void onBillingReady() {
                        billingHelper.queryPurchases();
                    }

                    // Left empty because the helper has already set the ad-free flag before it
                    // calls this.
                    @Override
                    public void onPurchaseUpdated(List<Purchase> purchases) {
                    }
                });
    }
}
