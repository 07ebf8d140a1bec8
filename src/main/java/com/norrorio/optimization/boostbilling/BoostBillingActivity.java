/*
 * The subscription screen. Once billing connects, the activity attaches itself to the helper,
 * queries the products and draws one button per product. A button launches that product's
 * purchase, and a reported purchase closes the screen. The helper calls back into this activity
 * through BoostBillingListener.
 */
package com.norrorio.optimization.boostbilling;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.l_2;
import com.norrorio.optimization.R;
import com.norrorio.optimization.ui.BaseActivity;

import java.util.List;

/** The subscription screen: one button per subscription starts its purchase flow. */
public class BoostBillingActivity extends BaseActivity implements BoostBillingHelper.BoostBillingListener {
    public BoostBillingHelper billingHelper;
    public LinearLayout productList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_billing);
        productList = findViewById(R.id.billing_products);
        findViewById(R.id.billing_close).setOnClickListener(v -> finish());
        // The helper starts connecting at once; onBillingReady arrives later, and only if setup
        // reports OK.
        billingHelper = new BoostBillingHelper(this, this);
    }

    @Override
    public void onBillingReady() {
        // Attached before any button exists, because purchase() launches the flow from the
        // attached activity.
        billingHelper.attach(this);
        // runOnUiThread puts the drawing of the list on the main thread, where views must be
        // changed.
        billingHelper.queryProducts((result, products) -> runOnUiThread(() -> showProducts(products)));
    }

    public final void showProducts(List<l_2> products) {
        // Old buttons are removed first, so a repeated query does not add duplicates.
        productList.removeAllViews();
        for (final l_2 product : products) {
            Button button = new Button(this);
            button.setText(product.getTitle());
            // Each button keeps its own entry from the list, so a click buys exactly the product
            // it shows.
            button.setOnClickListener(v -> billingHelper.purchase(product));
            productList.addView(button);
        }
    }

    /** A subscription bought: the ads are gone, so the screen closes. */
    @Override
    public void onPurchaseUpdated(List<Purchase> purchases) {
        finish();
    }
}
