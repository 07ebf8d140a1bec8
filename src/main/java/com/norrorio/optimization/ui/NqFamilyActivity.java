package com.norrorio.optimization.ui;

import android.os.Bundle;
import android.view.View;

import com.norrorio.optimization.R;

/**
 * Screen whose only wired view closes it.
 */
public class NqFamilyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nq_family);
        // Tapping this view finishes the screen and returns to the previous one.
        findViewById(R.id.nq_family_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
