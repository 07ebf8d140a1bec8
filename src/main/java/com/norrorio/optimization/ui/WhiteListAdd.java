package com.norrorio.optimization.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrorio.optimization.R;

public class WhiteListAdd extends BaseActivity implements AppListAdapter.SelectionListener {
    public ListView listView;
    public TextView addButtonLabel;
    public AppListAdapter adapter;
    public static AppListAdapter getAdapter(WhiteListAdd whiteListAdd) { return whiteListAdd.adapter; }

    @Override
    public void onSelectionChanged() {
        if (adapter.getSelectedApps() != null && adapter.getSelectedApps().size() > 0) {
            addButtonLabel.setText(this.getString(R.string.white_list_add) + " (" +
                    adapter.getSelectedApps().size() + ")");
        } else {
            addButtonLabel.setText(this.getString(R.string.white_list_add) + " (0)");}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_white_list_add);

        TextView title = this.findViewById(R.id.action_bar_title);
        title.setText(R.string.white_list_add_title);

        listView = this.findViewById(R.id.white_list_add_list);

        adapter = new AppListAdapter(this, this);
        listView.setAdapter(adapter);

        addButtonLabel = this.findViewById(R.id.white_list_add_label);
        if (adapter.getSelectedApps() != null && adapter.getSelectedApps().size() > 0) {
            addButtonLabel.setText(this.getString(R.string.white_list_add) + " (" +
                    adapter.getSelectedApps().size() + ")");
        } else {
            addButtonLabel.setText(this.getString(R.string.white_list_add) + " (0)");
        }
        LinearLayout linearLayout = this.findViewById(R.id.white_list_add_button);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes every listed app, checked or not, to the whitelist before closing.
                getAdapter(WhiteListAdd.this).saveSelection();
                WhiteListAdd.this.finish();
            }
        });
    }
}
