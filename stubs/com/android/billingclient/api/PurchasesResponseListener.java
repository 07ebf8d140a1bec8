// Stand-in for Google Play Billing's PurchasesResponseListener.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(h_2 result, List<Purchase> purchases);
}
