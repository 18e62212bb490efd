/*
 * Binds summary rows to list items, reusing row views through a SumViewHolder kept in each view's
 * tag. Clicking a name shows it in a toast.
 */
package com.talnodex.report.module.location;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.SummaryTable;
import com.talnodex.management.R;

/**
 * Shows each row's name and its three point percentages. Count and items are read live from the
 * fragment's summaries, so the adapter must be notified after that list changes.
 */
class SumFormAdapter extends BaseAdapter {
    final LocationSumFormFragment fragment;

    SumFormAdapter(LocationSumFormFragment fragment) {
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
     * Throws IndexOutOfBoundsException for positions outside the fragment's list.
     */
    public SummaryTable getSummaryTable(int index) {
        return fragment.summaries.get(index);
    }

    @Override
    public long getItemId(int id) {
        // Ids are the positions themselves, so they change when rows move.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SumViewHolder viewHolder = null;
        // Inflation and the five view lookups happen once per new row view; recycled views take
        // them from the tag.
        if (convertView == null) {
            viewHolder = new SumViewHolder();
            convertView = View.inflate(fragment.getActivity(), R.layout.locationsum_form_item, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_location_name);
            viewHolder.pointsLayout = (LinearLayout) convertView.findViewById(R.id.ll_sift_form_points);
            viewHolder.grayPointText = (TextView) convertView.findViewById(R.id.tv_location_graypoint);
            viewHolder.bluePointText = (TextView) convertView.findViewById(R.id.tv_location_bluepoint);
            viewHolder.redPointText = (TextView) convertView.findViewById(R.id.tv_location_redpoint);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SumViewHolder) convertView.getTag();
        }
        SummaryTable mSummaryTable = fragment.summaries.get(position);
        // A null entry leaves the recycled view's previous texts and background unchanged.
        if (mSummaryTable != null) {
            viewHolder.nameText.setText(mSummaryTable.getName());
            // Each bind replaces the listener, which reads the name from the shared holder at
            // click time.
            viewHolder.nameText.setOnClickListener(new SumItemClickListener(this,viewHolder)); 
            // Backgrounds alternate by position: even positions, including the first, use
            // report_form_bg_1, and odd ones use report_form_bg_0.
            if (position % 2 == 1) {
                viewHolder.pointsLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_0));
            } else {
                viewHolder.pointsLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_1));
            }
            // Values are shown as stored with "%" appended, so a row without data reads "---%".
            viewHolder.grayPointText.setText(mSummaryTable.getGrayPoint() + "%");
            viewHolder.bluePointText.setText(mSummaryTable.getBluePoint() + "%");
            viewHolder.redPointText.setText(mSummaryTable.getRedPoint() + "%");
        }
        return convertView;
    }
}
