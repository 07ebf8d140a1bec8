package com.norrorio.optimization.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class WhiteListAdd extends BaseActivity implements AppListAdapter.SelectionListener {
    public ListView listView;
    public TextView controlUninstall;
    public AppListAdapter adapter;
    public static AppListAdapter getAdapter(WhiteListAdd whiteListAdd) { return whiteListAdd.adapter; }

    @Override
    public void onSelectionChanged() {
        if (adapter.getSelectedApps() != null && adapter.getSelectedApps().size() > 0) {
            controlUninstall.setText(this.getString(2131886114) + " (" +
                    adapter.getSelectedApps().size() + ")");
        } else {
            controlUninstall.setText(this.getString(2131886114) + " (0)");}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2131558563);

        TextView title = (TextView) this.findViewById(2131361863);
        title.setText(2131886115);

        listView = (ListView) this.findViewById(2131362250);

        adapter = new AppListAdapter(this, this);
        listView.setAdapter(adapter);

        controlUninstall = this.findViewById(2131361890);
        if (adapter.getSelectedApps() != null && adapter.getSelectedApps().size() > 0) {
            controlUninstall.setText(this.getString(2131886114) + " (" +
                    adapter.getSelectedApps().size() + ")");
        } else {
            controlUninstall.setText(this.getString(2131886114) + " (0)");
        }
        LinearLayout linearLayout = (LinearLayout) this.findViewById(2131361889);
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
