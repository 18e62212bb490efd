/*
 * Shows one level of MenuItem rows in a RecyclerView, each with a name, a checkbox, an arrow when
 * the item has children, and two kinds of divider. Click and check events go out through the
 * listeners set here, by way of the ItemClickListener and ItemCheckListener made on each bind.
 * setItems swaps the whole level and refreshes. The list is held by reference, so changes to its
 * items show on the next refresh.
 */
package com.talnodex.widget.popMenu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.management.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    ArrayList<MenuItem> items;

    public void setItemClickListener(OnItemClickedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemCheckListener(OnItemCheckedListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    OnItemClickedListener itemClickListener;
    OnItemCheckedListener itemCheckListener;
    /**
     * True only during onBindViewHolder; ItemCheckListener ignores checkbox changes while it is
     * set.
     */
    boolean binding;

    public MenuAdapter(ArrayList<MenuItem> items) {
        this.items = items;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sift_org_item, viewGroup, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder viewHolder, int i) {
        // Raised first because setChecked below may fire the listener still attached to a recycled
        // holder.
        binding = true;
        MenuItem item = items.get(i);
        viewHolder.titleText.setText(item.getName());
        viewHolder.checkBox.setChecked(item.getHasChecked());
        ArrayList<MenuItem> childrenItems = item.getChildMenuItems();
        // The arrow needs both the flag and a non-empty child list, the same test the item
        // listeners use before descending.
        if (item.getHasChild() && childrenItems != null && childrenItems.size() > 0) {
            viewHolder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowImage.setVisibility(View.GONE);
        }
        // The row divider is hidden on the last row and under an item with children that is
        // followed by one without. Example: for [A with children, B without], A's divider is
        // hidden and B's dividerLayout is shown.
        if (i != getItemCount() - 1) {// not the last item
            if (i < getItemCount() - 1) {// has a next item
                if (items.get(i).getHasChild() && !items.get(i + 1).getHasChild()) {
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }

        // divider between the last item with children and the first item without
        if (i > 0) {
            // The divider block appears only on the first row without children that follows a row
            // with children; row 0 never shows it.
            if (items.get(i - 1).getHasChild() && !items.get(i).getHasChild()) {
                viewHolder.dividerLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.dividerLayout.setVisibility(View.GONE);
        }

        // Fresh listeners on each bind tie the callbacks to this holder, whose position is read
        // when the event happens.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder));
        viewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, viewHolder));
        binding = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<MenuItem> getItems() {
        return items;
    }
}
