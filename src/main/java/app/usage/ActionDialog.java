/*
 * A static field holds the open dialog. Each show dismisses that dialog first, then builds a new
 * AlertDialog whose content is a ListView of the items, wired to the caller's listener.
 */
package app.usage;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A list of actions for the view the user pressed; one is open at a time. */
public final class ActionDialog {
    private static AlertDialog current;

    private ActionDialog() {
    }

    public static void show(Activity activity, String[] items, AdapterView.OnItemClickListener listener, View anchor) {
        show(activity, items, listener, anchor, null);
    }

    public static void show(Activity activity, String[] items, AdapterView.OnItemClickListener listener, View anchor,
            String title) {
        // Dismissing first keeps only one dialog open. Picking an item does not close the dialog,
        // so the listener has to call dismiss if it should close.
        dismiss();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(listener);
        current = new AlertDialog.Builder(activity).setTitle(title).setView(list).create();
        current.show();
    }

    public static void dismiss() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
