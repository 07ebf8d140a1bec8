/*
 * Inflates one layout as the dialog's content and closes the activity on any tap on it.
 */
package com.norrorio.optimization.ui;

import android.view.View;

import com.norrorio.optimization.R;
import com.norrorio.optimization.ui.base.BaseDialogActivity;

/**
 * The first-run tip over the home screen: it points at the optimize button, and a tap closes it.
 * The splash opens it until the optimize button has been used.
 */
public class OneStepTipActivity extends BaseDialogActivity {
    @Override
    public View createContentView() {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        View view = getLayoutInflater().inflate(R.layout.one_step_tip, null);
        view.setOnClickListener(v -> finish());
        return view;
    }
}
