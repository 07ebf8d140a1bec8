// Stand-in for Google Play Billing's BillingResult, under the name the app imports.
package com.android.billingclient.api;

public class h_2 {
    private final int responseCode;

    public h_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
