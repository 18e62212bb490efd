/*
 * Holds one staff row's cell views, suffix 0 for the left member and 1 for the right, so
 * StaffAdapter can rebind a recycled row.
 */
package com.talnodex.exreport.view;

import android.widget.ImageView;
import android.widget.TextView;

public class StaffViewHolder {

    public TextView nameView0;
    public ImageView trajectoryView0;
    public TextView nameView1;
    public ImageView trajectoryView1;
    private final StaffAdapter adapter;

    public StaffViewHolder(StaffAdapter adapter) {
        this.adapter = adapter;
    }

}
