/*
 * Builds the rows of a location summary table from the CustomerItem entries in
 * CustomerVisitedFormFragment's items list. Each row shows a name, suffixed for type "0" items,
 * and gray, blue and red percentages on a background that alternates between two colors by
 * position. Child views are looked up once per inflated row and kept in a LocationFormViewHolder
 * tag.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.model.CustomerItem;

class LocationFormAdapter extends BaseAdapter {

    final CustomerVisitedFormFragment fragment;

    LocationFormAdapter(CustomerVisitedFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    public CustomerItem getRecordAt(int i) {
        return fragment.items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getRecordAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LocationFormViewHolder holder = null;
        // A null view means no row to recycle, so only then is the layout inflated and its five
        // child views found.
        if (view == null) {
            holder = new LocationFormViewHolder();
            view = View.inflate(fragment.getActivity(), R.layout.locationsum_form_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_location_name);
            holder.pointsLayout = (LinearLayout) view.findViewById(R.id.ll_sift_form_points);
            holder.grayPointView = (TextView) view.findViewById(R.id.tv_location_graypoint);
            holder.bluePointView = (TextView) view.findViewById(R.id.tv_location_bluepoint);
            holder.redPointView = (TextView) view.findViewById(R.id.tv_location_redpoint);

            view.setTag(holder);
        } else {
            holder = (LocationFormViewHolder) view.getTag();
        }

        CustomerItem item = fragment.items.get(position);
        if (item != null) {
            String name = item.getName();
            // Only a type equal to the string "0" gets the suffix in parentheses; for example name
            // A with suffix 3 shows "A(3)". Calling equals on the literal also copes with a null
            // type.
            if ("0".equals(item.getType())) {
                name += "(" + item.getNameSuffix() + ")";
            }
            holder.nameView.setText(name);

            // Odd positions use report_form_bg_0 and even ones report_form_bg_1; the color is set
            // on every bind because a recycled row can land at a position of the other parity.
            if (position % 2 == 1) {
                holder.pointsLayout.setBackgroundColor(fragment.getActivity().getResources()
                        .getColor(R.color.report_form_bg_0));
            } else {
                holder.pointsLayout.setBackgroundColor(fragment.getActivity().getResources()
                        .getColor(R.color.report_form_bg_1));
            }
            // The three values are shown as the item gives them, with a percent sign appended and
            // no rounding here.
            holder.grayPointView.setText(item.getGrayPercent() + "%");
            holder.bluePointView.setText(item.getBluePercent() + "%");
            holder.redPointView.setText(item.getRedPercent() + "%");

        }

        return view;
    }

}
