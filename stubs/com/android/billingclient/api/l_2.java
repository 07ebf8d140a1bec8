// Stand-in for Google Play Billing's ProductDetails, under the name the app imports. With no store
// catalogue, a product's title is its id.
package com.android.billingclient.api;

public class l_2 {
    private final String productId;

    l_2(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the id; the library gives the store's title.
     */
    public String getTitle() {
        return productId;
    }
}
