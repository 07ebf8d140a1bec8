// Stand-in for Google Play Billing's ProductDetailsResponseListener, under the name the app imports.
package com.android.billingclient.api;

import java.util.List;

public interface m_2 {
    void a(h_2 result, List<l_2> products);
}
