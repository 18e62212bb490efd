/*
 * Routes a row checkbox change. While MenuAdapter is binding, the change is ignored; otherwise the
 * adapter's OnItemCheckedListener decides what happens. With no such listener the item simply
 * takes the new state, so any number of rows can be checked.
 */
package com.talnodex.widget.popMenu;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MenuAdapter adapter;
    final MenuViewHolder holder;

    ItemCheckListener(MenuAdapter adapter, MenuViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Skipping bind-time changes keeps setChecked in onBindViewHolder from firing this
        // recycled holder's callback.
        if (!adapter.binding) {
            int holderPosition = holder.getAdapterPosition();
            if (adapter.itemCheckListener != null) {
                adapter.itemCheckListener.onItemChecked(holder.itemView, holderPosition,
                        adapter.items.get(holderPosition), isChecked);
            } else {
                adapter.items.get(holderPosition).setHasChecked(isChecked);
            }
        }
    }
}
