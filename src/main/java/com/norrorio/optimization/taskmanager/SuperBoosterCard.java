package com.norrorio.optimization.taskmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorio.optimization.R;

/**
 * A card showing a fixed boost title, a description and a rocket icon, filled from its own layout.
 */
public class SuperBoosterCard extends LinearLayout {

    public Context context;
    public ImageView iconView;
    public TextView subtitleView;
    public TextView titleView;

    public SuperBoosterCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The icon, title and subtitle ids must exist in item_super_booster_card, or bindContent fails
     * on a null view.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.item_super_booster_card, this);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        this.context = getContext();
        bindContent();
    }

    public final void bindContent() {
        titleView.setText(R.string.boost);
        subtitleView.setText(R.string.description);
        iconView.setImageResource(R.drawable.ic_rocket);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The child views are created only here, so a card built without XML inflation keeps them
        // null.
        initViews();
    }
}
