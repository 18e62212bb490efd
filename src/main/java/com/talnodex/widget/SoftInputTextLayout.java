package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The comment input bar: tells its listener when it shows (0) or hides (1), so the screen can
 * hide its own bottom bar while typing.
 */
public class SoftInputTextLayout extends LinearLayout {
    private MenuSelectListener visibilityListener;

    public SoftInputTextLayout(Context context) {
        super(context);
    }

    public SoftInputTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisiblityChangeListener(MenuSelectListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && visibilityListener != null) {
            visibilityListener.onSelect(visibility == VISIBLE ? 0 : 1);
        }
    }
}
