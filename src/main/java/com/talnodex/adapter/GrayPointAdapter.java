/*
 * Lists GrayPoint entries as department, name and gray-point value rows in
 * graypoint_sort_listview, striping odd and even positions with two background colors. Tapping a
 * department shows it in a toast through GrayPointClickListener, which reads the package-visible
 * grayPoints and context fields. The constructor substitutes an empty list for null, while
 * setGrayPoints stores whatever it is given.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.GrayPoint;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GrayPointAdapter extends BaseAdapter {
    /**
     * Package-visible so GrayPointClickListener can look up its entry when clicked.
     */
    List<GrayPoint>  grayPoints = null;
    private  LayoutInflater inflater = null;
    Context context;

    public  GrayPointAdapter(List<GrayPoint> grayPoints, Context context) {
        super();
        this.grayPoints = grayPoints == null ? new ArrayList<GrayPoint>() : grayPoints;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setGrayPoints(List<GrayPoint> grayPoints) {
        this.grayPoints = grayPoints;
    }

    @Override
    public int getCount() {
        return grayPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return grayPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrayPointViewHolder holder = null;
        if (convertView == null) {
            holder = new GrayPointViewHolder(this);
            convertView = inflater.inflate(R.layout.graypoint_sort_listview, null);
            holder.departmentView = (TextView) convertView.findViewById(R.id.gray_sort_list_dept);
            holder.nameView = (TextView) convertView.findViewById(R.id.gray_sort_list_name);
            holder.grayView = (TextView) convertView.findViewById(R.id.gray_sort_list_gray);
            convertView.setTag(holder);
        } else {
            holder = (GrayPointViewHolder) convertView.getTag();
        }

        // The background is set on both branches because recycled views keep their last color; odd
        // positions get the holiday color.
        if (position % 2 == 1) {
            convertView.setBackgroundResource(R.color.isHoliday_BgColor);
        } else {
            convertView.setBackgroundResource(R.color.summary_item_bg);
        }

        holder.departmentView.setText(grayPoints.get(position).getDepartment());
        // A new listener per bind keeps the toast tied to this row's current position.
        holder.departmentView.setOnClickListener(new GrayPointClickListener(this, position));

        holder.nameView.setText(grayPoints.get(position).getName());

        // The "---" placeholder shows as the "none" text; other values get a percent sign, so
        // "12.5" becomes "12.5%". getGrayPoint must be non-null here.
        if (grayPoints.get(position).getGrayPoint().equals("---")) {
            holder.grayView.setText("无");
        } else {
            holder.grayView.setText(grayPoints.get(position).getGrayPoint()+"%");
        }
        return convertView;
    }
}
