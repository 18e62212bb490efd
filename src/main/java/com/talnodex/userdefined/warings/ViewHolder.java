/*
 * Caches one row's icon, name, grey text and checkbox so getView reuses them instead of searching
 * the row again.
 */
package com.talnodex.userdefined.warings;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    public ImageView icon;

    public TextView nameText;

    public TextView greyText;

    public CheckBox checkBox;
    final DepartmentAdapter adapter;

    public ViewHolder(DepartmentAdapter departmentAdapter) {
        this.adapter = departmentAdapter;
    }
}
