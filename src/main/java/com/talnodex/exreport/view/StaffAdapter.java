/*
 * Adapter for the popup's member column, laying out the selected group's members two per row. It
 * reads the group list and the static selected index from the popup on every call, so
 * notifyDataSetChanged is enough after either changes. Each cell gets its own click listener
 * carrying the row position, which the listener turns back into a member index.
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

public class StaffAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    final OrganizationPopupWindow popup;

    public StaffAdapter(final OrganizationPopupWindow popup, Context context) {
        super();
        this.popup = popup;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rows are the member count halved and rounded up: 5 members give 3 rows, 4 give 2, 0 give
     * none.
     */
    public int getCount() {
        // 显示2列的样式
        int count = popup.groups.get(OrganizationPopupWindow.selectedGroupIndex)
                .size();
        if (count % 2 == 0) {
            return count / 2;
        } else {
            return count / 2 + 1;
        }
    }

    /**
     * Rows do not map to one item, so getItem and getItemId return placeholders; clicks are
     * handled by the cell listeners.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        StaffViewHolder holder = null;
        // No recycled view: inflate a row and keep its two name and two icon views in a holder
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.exreport_location_staff_item, null);
            holder = new StaffViewHolder(this);
            holder.nameView0 = (TextView) convertView
                    .findViewById(R.id.staff_name_0);
            holder.trajectoryView0 = (ImageView) convertView
                    .findViewById(R.id.imageview_staff_trojectory_0);
            holder.nameView1 = (TextView) convertView
                    .findViewById(R.id.staff_name_1);
            holder.trajectoryView1 = (ImageView) convertView
                    .findViewById(R.id.imageview_staff_trojectory_1);

            convertView.setTag(holder);
        } else {
            holder = (StaffViewHolder) convertView.getTag();
        }
        // A recycled row may have had its right name and icon hidden, so they are shown again before binding.
        holder.nameView1.setVisibility(View.VISIBLE);
        holder.trajectoryView1.setVisibility(View.VISIBLE);
        // Listeners are created on every bind, since a recycled row may now show a different
        // position.
        holder.trajectoryView0
                .setOnClickListener(new LeftTrajectoryClickListener(this,
                        position));
        holder.nameView0
                .setText(popup.groups
                        .get(OrganizationPopupWindow.selectedGroupIndex)
                        .get(position * 2).getName());
        holder.nameView0.setOnClickListener(new LeftNameClickListener(this,
                position));
        // With an odd count the last row has only a left member: for 5 members row 2 shows member
        // 4 and hides the right cell. INVISIBLE rather than GONE keeps its space in the row.
        if (popup.groups.get(OrganizationPopupWindow.selectedGroupIndex).size() % 2 == 1
                && position == popup.groups
                        .get(OrganizationPopupWindow.selectedGroupIndex)
                        .size() / 2) {
            holder.nameView1.setVisibility(View.INVISIBLE);
            holder.trajectoryView1.setVisibility(View.INVISIBLE);
        } else {
            holder.nameView1
                    .setText(popup.groups
                            .get(OrganizationPopupWindow.selectedGroupIndex)
                            .get(position * 2 + 1).getName());
            holder.nameView1.setOnClickListener(new RightNameClickListener(
                    this, position));
            holder.trajectoryView1
                    .setOnClickListener(new RightTrajectoryClickListener(this,
                            position));
        }

        return convertView;
    }

}
