/*
 * Click handler bound to one row of a ListViewInScrollView.
 */
package com.talnodex.widget;

import android.view.View;
import android.widget.LinearLayout;

class ListItemClickListener implements View.OnClickListener
{
    final ListViewInScrollView parent;

    final LinearLayout layout;

    final int position;

    ListItemClickListener(final ListViewInScrollView parent, final LinearLayout layout, final int position)
    {
        this.parent = parent;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(final View v)
    {
        if (parent.listener != null)
        {
            // Reports the bound row layout rather than the clicked view, together with its
            // position and the adapter item there; without a listener nothing happens.
            parent.listener.onChildClick(layout, position, parent.adapter.getItem(position));
        }
    }
}
