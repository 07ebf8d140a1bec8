package com.norrorio.optimization.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Dialog whose content view and cancelability come from a Builder; both are applied in onCreate,
 * not in the constructor.
 */
public class PermissionDialog extends Dialog {
    public View contentView;
    public boolean cancelable;

    public PermissionDialog(Builder builder) {
        super(Builder.getContext(builder));
        this.contentView = Builder.getView(builder);
        this.cancelable = Builder.isCancelable(builder);
    }

    public PermissionDialog(Builder builder, int themeResId) {
        super(Builder.getContext(builder), themeResId);
        this.contentView = Builder.getView(builder);
        this.cancelable = Builder.isCancelable(builder);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(contentView);
        setCancelable(cancelable);
    }

    public static final class Builder {
        /**
         * -1 means no theme was set; create then uses the Dialog constructor without a theme id.
         */
        public int themeResId = -1;
        public Context context;
        public boolean cancelable;
        public View view;

        public Builder(Context context) {
            this.context = context;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        /**
         * Call after setContentView, since the child is looked up in the inflated view.
         */
        public Builder setViewClickListener(int viewResId, View.OnClickListener listener) {
            view.findViewById(viewResId).setOnClickListener(listener);
            return this;
        }

        public PermissionDialog create() {
            if (themeResId == -1)
                return new PermissionDialog(this);
            return new PermissionDialog(this, themeResId);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setContentView(int layoutResource) {
            // Each call inflates a new view; listeners set on an earlier view do not carry over.
            view = View.inflate(context, layoutResource, null);
            return this;
        }
    }
}
