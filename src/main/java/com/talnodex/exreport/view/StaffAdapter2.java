/*
 * Lays out the selected group's members two per row for the popup's staff list. Each call reads
 * the group afresh from the popup through the static selectedGroup. Row p binds entries 2p and
 * 2p+1, hides the right half on an odd last row, and attaches click listeners that report the
 * tapped member.
 */
package com.talnodex.exreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;

public class StaffAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    final OrganizationPopup popup;

    public StaffAdapter2(OrganizationPopup popup, Context context) {
        this.popup = popup;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The row count is the member count halved and rounded up: 5 members give 3 rows, 4 give
        // 2, and 0 give 0.
        int count = popup.organizationTree.get(OrganizationPopup.selectedGroup).size();
        return (count % 2 == 0 ? count/2 : count/2 + 1);
    }

    /**
     * No item objects or ids are exposed; rows are addressed only by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StaffViewHolder2 holder;
        // A new row inflates the layout and caches its four views in a holder stored as the view's
        // tag; a recycled row reuses that holder.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.exreport_location_staff_item, null);
            holder = new StaffViewHolder2(this);

            holder.nameLeft = (TextView) convertView.findViewById(R.id.staff_name_0);
            holder.trackLeft = (ImageView) convertView.findViewById(R.id.imageview_staff_trojectory_0);
            holder.nameRight = (TextView) convertView.findViewById(R.id.staff_name_1);
            holder.trackRight = (ImageView) convertView.findViewById(R.id.imageview_staff_trojectory_1);
            convertView.setTag(holder);

        } else {
            holder = (StaffViewHolder2) convertView.getTag();
        }


        // Visibility is reset on every bind because a recycled row may come from an odd last row,
        // where the right name was made invisible.
        holder.nameRight.setVisibility(View.VISIBLE);
        // Both trajectory icons stay hidden here; the odd last row sets the right icon to
        // INVISIBLE instead.
        holder.trackRight.setVisibility(View.GONE);
        holder.trackLeft.setVisibility(View.GONE);
        holder.nameLeft.setText(popup.organizationTree.get(OrganizationPopup.selectedGroup).get(position * 2).getName());
        // A new listener is created on each bind and captures this row's position, so a recycled
        // view reports its current row.
        holder.nameLeft.setOnClickListener(new StaffLeftClickListener(this, position));


        // Only the last row of an odd-sized group lacks a right member: with 5 members, row 2
        // holds entry 4 and no entry 5 exists. INVISIBLE keeps the column's space.
        if (popup.organizationTree.get(OrganizationPopup.selectedGroup).size() % 2 == 1 && position == popup.organizationTree.get(OrganizationPopup.selectedGroup).size() / 2) {
            holder.nameRight.setVisibility(View.INVISIBLE);
            holder.trackRight.setVisibility(View.INVISIBLE);
        } else {
            holder.nameRight.setText(popup.organizationTree.get(OrganizationPopup.selectedGroup).get(position * 2 + 1).getName());
            holder.nameRight.setOnClickListener(new StaffRightClickListener(this, position));
        }

        return convertView;
    }

}
