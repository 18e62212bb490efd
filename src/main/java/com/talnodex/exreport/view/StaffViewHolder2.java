/*
 * Caches the four views of one two-column staff row; the holder is stored as the row's tag so
 * StaffAdapter2 can rebind the row without repeating the lookups.
 */
package com.talnodex.exreport.view;

import android.widget.ImageView;
import android.widget.TextView;

public class StaffViewHolder2 {
    public TextView nameLeft;
    public TextView nameRight;
    public ImageView trackLeft;
    public ImageView trackRight;
    final StaffAdapter2 adapter;

    public StaffViewHolder2(StaffAdapter2 adapter) {
        this.adapter = adapter;
    }
}
