/*
 * Shows a whole number and colours it, along with two optional companion text views, by comparing
 * it with a threshold. The threshold defaults to 100 and is read only when setValue runs, so a new
 * setWarningValue takes effect from the next value.
 */
package com.norrorio.optimization.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A gauge's number. From the warning value up, the number, its symbol and its description turn
 * red.
 */
public class MagicTextView extends TextView {
    public static final int NORMAL_COLOR = Color.WHITE;
    public static final int WARNING_COLOR = Color.parseColor("#eb6970");
    public int warningValue = 100;
    public TextView symbol;
    public TextView description;

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWarningValue(int warningValue) {
        this.warningValue = warningValue;
    }

    public void setSymbol(TextView symbol) {
        this.symbol = symbol;
    }

    public void setDescription(TextView description) {
        this.description = description;
    }

    public void setValue(int value) {
        setText(String.valueOf(value));
        // The bound is inclusive: with the default threshold, 99 stays white and 100 turns red.
        int color = value >= warningValue ? WARNING_COLOR : NORMAL_COLOR;
        setTextColor(color);
        // Companions that were never set are skipped.
        if (symbol != null) {
            symbol.setTextColor(color);
        }
        if (description != null) {
            description.setTextColor(color);
        }
    }
}
