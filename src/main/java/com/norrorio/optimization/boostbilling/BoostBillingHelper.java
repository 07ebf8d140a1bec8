/*
 * Wraps a Play Billing client for three subscription products. The constructor builds the client
 * with this object as the purchase listener and starts connecting. A successful setup calls
 * onBillingReady, after which callers can query products, query existing purchases or launch a
 * purchase. Both new purchases and the purchases query end in onPurchasesUpdated, which sets the
 * ad-free flag and informs the listener whenever at least one purchase is present.
 */
package com.norrorio.optimization.boostbilling;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import premium.AdFreeCheck;

/**
 * Play Billing for the three subscriptions that remove the ads: the products, the purchases and
 * the purchase flow. The subscriptions found set the ad-free flag.
 */
public class BoostBillingHelper implements PurchasesUpdatedListener {
    /**
     * The ids sent in the product query; the screen gets a button only for products returned for
     * these ids.
     */
    public static final List<String> PRODUCT_IDS =
            Arrays.asList("subs_booster_one_month", "subs_booster_three_months", "subs_booster_one_yearly");

    public interface BoostBillingListener {
        /**
         * Called only after a setup that reported OK.
         */
        void onBillingReady();

        /** Called only with a non-empty list. */
        void onPurchaseUpdated(List<Purchase> purchases);
    }

    public final BillingClient billingClient;
    public final BoostBillingListener listener;
    /** The activity a purchase flow is launched from. */
    public Activity activity;

    public BoostBillingHelper(Context context, final BoostBillingListener listener) {
        this.listener = listener;
        // Because this object is the client's listener, every purchase update from a launched flow
        // lands in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(h_2 result) {
                // Only an OK setup reaches onBillingReady; any other response code is dropped
                // here.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingReady();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void queryProducts(m_2 productsListener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // One SUBS product entry per id, all sent together in a single query.
        for (String id : PRODUCT_IDS) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                productsListener);
    }

    /** The active subscriptions decide the ad-free flag: none clears it. */
    public void queryPurchases() {
        // The query result goes through the same onPurchasesUpdated as a new purchase.
        billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, (result, purchases) -> {
            // An OK answer with no purchases clears the flag, and a non-empty list sets it in
            // onPurchasesUpdated; an error leaves the flag unchanged. For example, OK with []
            // gives false, and OK with one purchase gives true.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases.isEmpty()) {
                AdFreeCheck.setAdFree(false);
            }
            onPurchasesUpdated(result, purchases);
        });
    }

    public void purchase(l_2 product) {
        BillingFlowParams.ProductDetailsParams params =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build();
        // The activity must have been set by attach() before this is called.
        billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
    }

    @Override
    public void onPurchasesUpdated(h_2 result, List<Purchase> purchases) {
        // An update with an error code, a null list or an empty list changes nothing and is not
        // passed on, so the listener only ever sees a non-empty list.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null
                && !purchases.isEmpty()) {
            // The flag is set before the listener runs, so the listener can rely on it.
            AdFreeCheck.setAdFree(true);
            listener.onPurchaseUpdated(purchases);
        }
    }
}
