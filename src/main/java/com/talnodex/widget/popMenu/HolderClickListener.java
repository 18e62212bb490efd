/*
 * Forwards breadcrumb taps from a SiftTitleAdapter row to its OnSubItemClickedListener, with the
 * row's current adapter position and item. The last entry, which is the level already shown, never
 * reports, and nothing happens when no listener is set.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
    final SiftTitleAdapter owner;
    final TitleViewHolder holder;

    HolderClickListener(SiftTitleAdapter owner, TitleViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (owner.itemClickListener != null) {
            int holderPosition = holder.getAdapterPosition();

            //最后一项不响应
            if (holderPosition != owner.getItemCount() - 1) {
                owner.itemClickListener.onSubItemClicked(holder.itemView, holderPosition,
                        owner.menuItems.get(holderPosition));
            }
        }
    }
}
