/*
 * Caches the icon, container and title views of one group row, so PopupGroupAdapter can rebind a
 * recycled row without searching for them again.
 */
package com.talnodex.exreport.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PopupGroupViewHolder {
    private final PopupGroupAdapter adapter;

    ImageView iconView;
    // 部门那层容器
    RelativeLayout container;
    // 部门名称显示
    TextView titleView;

    PopupGroupViewHolder(PopupGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
