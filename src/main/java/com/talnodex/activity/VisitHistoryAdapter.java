/*
 * Renders the activity's workHistories list into rows showing a date, subject name, farmer count
 * and deposit. The list is read live on every call, and the adapter keeps no copy, so the activity
 * must call notifyDataSetChanged after replacing it. Rows are recycled through a WorkHistoryHolder
 * stored in the view tag.
 */
package com.talnodex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.WorkHistory;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

class VisitHistoryAdapter extends BaseAdapter {
    final VisitAndCommunicationActivity activity;
    private LayoutInflater inflater; // 动态布局映射

    public VisitHistoryAdapter(VisitAndCommunicationActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return activity.workHistories == null ? 0 : activity.workHistories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed; callers needing the entry read workHistories
        // directly, as VisitItemClickListener does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkHistoryHolder holder = null;
        if (convertView == null) {
            // A new holder is made only when no recycled view is offered; otherwise the tag
            // supplies the cached text views.
            holder = new WorkHistoryHolder(activity);
            convertView = inflater.inflate(R.layout.visit_communication_item, null);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.subjectName = (TextView) convertView.findViewById(R.id.importFrom);
            holder.farmerNumber = (TextView) convertView.findViewById(R.id.farmer_number);
            holder.salesNumber = (TextView) convertView.findViewById(R.id.sales_number);
            convertView.setTag(holder);
        } else {
            holder = (WorkHistoryHolder) convertView.getTag();
        }

        // The stored date is formatted by TimeUtils with the pattern "MM月dd日".
        String date = TimeUtils.formatMillisString(activity.workHistories.get(position).getDate(), "MM月dd日");
        holder.date.setText(date);
        holder.subjectName.setText(activity.workHistories.get(position).getSubjectName());
        // The counts are shown behind fixed labels for farmers and deposit.
        holder.farmerNumber.setText("养殖户:" + activity.workHistories.get(position).getFarmerNum());
        holder.salesNumber.setText("定金:" + activity.workHistories.get(position).getDeposit());

        return convertView;
    }


}
