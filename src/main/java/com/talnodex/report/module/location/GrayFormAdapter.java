/*
 * Feeds a list view with one row per entry in the fragment's summaries list, showing department,
 * name and gray percentage. Rows are read live from that list, so size and content follow it once
 * the adapter is told of a change. Each recycled row view keeps a GrayViewHolder in its tag, so
 * child views are looked up only once.
 */
package com.talnodex.report.module.location;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.SummaryTable;
import com.talnodex.management.R;

class GrayFormAdapter extends BaseAdapter {
    final LocationGrayFormFragment fragment;

    GrayFormAdapter(LocationGrayFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return this.getSummaryTable(position);
    }

    @Override
    public int getCount() {
        return fragment.summaries.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the fragment's list.
     */
    public SummaryTable getSummaryTable(int index) {
        return fragment.summaries.get(index);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id, so ids change when rows move in the list.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrayViewHolder viewHolder = null;
        // A new view is inflated only when none is offered for reuse. Its child views are looked
        // up once and kept in the tag.
        if (convertView == null) {
            viewHolder = new GrayViewHolder();
            convertView = View.inflate(fragment.getActivity(), R.layout.locationgray_form_item, null);
            viewHolder.deptText = (TextView) convertView.findViewById(R.id.tv_location_gray_dept);
            viewHolder.pointsLayout = (LinearLayout) convertView.findViewById(R.id.ll_sift_form_points);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_location_gray_name);
            viewHolder.grayPointText = (TextView) convertView.findViewById(R.id.tv_location_gray_point);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GrayViewHolder) convertView.getTag();
        }
        SummaryTable mSummaryTable = fragment.summaries.get(position);
        // A null entry leaves the recycled view showing whatever it showed before.
        if (mSummaryTable != null) {
            viewHolder.deptText.setText(mSummaryTable.getDepartment());
            // A fresh listener is attached on every bind, replacing the one from the row's
            // previous use.
            viewHolder.deptText.setOnClickListener(new GrayItemClickListener(this,viewHolder));
            // Backgrounds alternate by position: position 0 uses report_form_bg_1, and position 1
            // uses report_form_bg_0.
            if (position % 2 == 1) {
                viewHolder.pointsLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_0));
            } else {
                viewHolder.pointsLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_1));
            }
            viewHolder.nameText.setText(mSummaryTable.getName());
            viewHolder.grayPointText.setText(mSummaryTable.getGrayPoint() + "%");
        }
        return convertView;
    }
}
