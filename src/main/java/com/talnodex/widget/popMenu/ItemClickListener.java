/*
 * Reports a row tap to the MenuAdapter's OnItemClickedListener with the row's adapter position and
 * item, read at tap time so a recycled holder reports its current row. Does nothing without a
 * listener.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MenuAdapter adapter;
    final MenuViewHolder holder;

    ItemClickListener(MenuAdapter adapter, MenuViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            int holderPosition = holder.getAdapterPosition();
            adapter.itemClickListener.onItemClicked(holder.itemView, holderPosition,
                    adapter.items.get(holderPosition));
        }
    }
}
