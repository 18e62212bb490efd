package com.talnodex.exreport.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.widget.GridViewInScrollView;

/**
 * The operation grid of the quick-operation screen: all rows shown at full height.
 */
public class GridView extends GridViewInScrollView {

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
