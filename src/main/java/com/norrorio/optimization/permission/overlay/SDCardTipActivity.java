/*
 * Builds its whole screen in code: one full-screen text view holding the tip, white text on a dark
 * translucent background, centred. The activity closes itself when the text is tapped.
 */
package com.norrorio.optimization.permission.overlay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norrorio.optimization.R;

/** Shown over the folder picker: tells which folder to grant. A tap closes it. */
public class SDCardTipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setText(R.string.sdcard_tip);
        tip.setTextColor(0xFFFFFFFF);
        tip.setBackgroundColor(0xCC000000);
        tip.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels through the density scale, e.g. 72 px at a density of 3, and
        // uses it as the padding on all four sides.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        tip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(tip);
    }
}
