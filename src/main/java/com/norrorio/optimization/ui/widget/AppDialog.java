/*
 * Wraps the platform AlertDialog in a builder that makes one dialog up front and sets each part on
 * it directly, instead of collecting options. create hands back that same instance.
 */
package com.norrorio.optimization.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The app's dialog: a title, a message or a view, and an OK and a cancel button. */
public class AppDialog extends AlertDialog {
    protected AppDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Every setter writes into this one dialog, so calling create twice returns the same
         * object, and one builder cannot produce a second dialog.
         */
        private final AppDialog dialog;

        public Builder(Context context) {
            dialog = new AppDialog(context);
        }

        public Builder setTitle(int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // The button text is resolved from the resource id right away, through the dialog's
            // own context.
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getString(textId), listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getString(textId), listener);
            return this;
        }

        public AppDialog create() {
            return dialog;
        }
    }
}
