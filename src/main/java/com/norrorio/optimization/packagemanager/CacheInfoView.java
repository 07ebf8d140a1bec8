package com.norrorio.optimization.packagemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.Serializable;

/**
 * Plain TextView marked Serializable; its constructors forward unchanged, so it inflates from
 * layout XML like any TextView.
 */
public class CacheInfoView extends TextView implements Serializable {
    private static final long serialVersionUID = -7426522375140786579L;

    public CacheInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheInfoView(Context context) {
        super(context);
    }

    public CacheInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
