// Stand-in for Google Play Billing's BillingClient: there is no store here, so it answers unpaid.
// Product details come back for the ids asked, the account holds no purchases, and a purchase flow
// ends cancelled; only a test's own call to addTestPurchase puts a purchase on the account.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.MainLooper;

public class BillingClient {
    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private static final List<Purchase> purchases = new ArrayList<>();
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static void addTestPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public static void clearTestPurchases() {
        purchases.clear();
    }

    /**
     * Never connects; setup always reports OK, while the real client binds to the Play Store and
     * can fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        MainLooper.post(() -> stateListener.onBillingSetupFinished(new h_2(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, m_2 detailsListener) {
        List<l_2> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new l_2(product.productId));
        }
        MainLooper.post(() -> detailsListener.a(new h_2(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>(purchases);
        MainLooper.post(() -> responseListener.onQueryPurchasesResponse(new h_2(BillingResponseCode.OK), found));
    }

    /**
     * Shows no purchase screen and always ends USER_CANCELED; the real flow lets the user buy.
     */
    public h_2 launchBillingFlow(Activity activity, BillingFlowParams params) {
        MainLooper.post(() -> listener.onPurchasesUpdated(new h_2(BillingResponseCode.USER_CANCELED), null));
        return new h_2(BillingResponseCode.OK);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
