package com.norrorio.optimization.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Screen whose only wired view closes it.
 */
public class NqFamilyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558536);
        // Tapping this view finishes the screen and returns to the previous one.
        findViewById(2131362199).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
