/*
 * Caches the icon, name container and title views of one TreeGroupAdapter row, so a recycled row
 * can be rebound without new view lookups.
 */
package com.talnodex.exreport.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TreeGroupViewHolder {
    private final TreeGroupAdapter adapter;

    ImageView iconView;
    // 部门那层容器
    RelativeLayout nameContainer;
    // 部门名称显示
    TextView titleView;

    TreeGroupViewHolder(TreeGroupAdapter adapter) {
        this.adapter = adapter;
    }

}
