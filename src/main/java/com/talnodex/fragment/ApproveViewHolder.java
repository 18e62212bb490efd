/*
 * Holds one approval row's child views; ApproveAdapter keeps it in the row's tag so lookups happen
 * once per inflated row.
 */
package com.talnodex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ApproveViewHolder
{
    public TextView itemBottomLine;
    public LinearLayout topLine;
    public View bottomLine;
    public ImageView icon;
    public TextView title;
    public TextView summary;
    public TextView time;
}
