/*
 * Renders summary-table rows, each with a name and three percentage columns named gray, blue and
 * red. getView recycles rows through SummaryViewHolder and stripes backgrounds by row parity. It
 * also attaches a SummaryItemClickListener to the name, so taps reach the
 * OnSummaryItemClickListener set through setOnItemClickListener.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.SummaryTable;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class SummaryTableAdapter extends BaseAdapter {
	private List<SummaryTable> summaries = null;
	private LayoutInflater inflater = null;
	/**
	 * Package-visible so SummaryItemClickListener reads it at click time; a listener set later
	 * still applies to rows already bound.
	 */
	OnSummaryItemClickListener listener = null;

    public SummaryTableAdapter(List<SummaryTable> summaries, Context context) {
        // A null list becomes an empty one, so getCount and getItem can use the list without null
        // checks.
        if (summaries == null) {
            this.summaries = new ArrayList<SummaryTable>();
        } else {
            this.summaries = summaries;
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnSummaryItemClickListener l) {
        listener = l;
    }

    /**
     * Unlike the constructor, this stores the argument as given and does not notify observers.
     */
    public void setSummaries(List<SummaryTable> summaries) {
        this.summaries = summaries;
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public Object getItem(int position) {
        return summaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SummaryViewHolder holder = null;
        if (view == null) {
            holder = new SummaryViewHolder();
            view = inflater.inflate(R.layout.summary_table_listview, null);

            holder.nameView = (TextView) view.findViewById(R.id.sum_table_list_name);
            holder.grayView = (TextView) view.findViewById(R.id.sum_table_list_gray);
            holder.blueView = (TextView) view.findViewById(R.id.sum_table_list_blue);
            holder.redView = (TextView) view.findViewById(R.id.sum_table_list_red);
            view.setTag(holder);
        } else {
            holder = (SummaryViewHolder) view.getTag();
        }

        // Odd rows, such as rows 1 and 3, get the alternate background; even rows get the standard
        // one.
        if (position % 2 == 1) {
            view.setBackgroundResource(R.color.isHoliday_BgColor);
        } else {
            view.setBackgroundResource(R.color.summary_item_bg);
        }

        // Rows of type "0", and the row whose name equals the fixed total label, show the employee
        // count in parentheses after the name.
        if (summaries.get(position).getType().equals("0") || summaries.get(position).getName().equals("合计")) {
            holder.nameView.setText(summaries.get(position).getName() + "(" + summaries.get(position).getEmployeeCount() + ")");
        } else {
            holder.nameView.setText(summaries.get(position).getName());
        }
        holder.nameView.setOnClickListener(new SummaryItemClickListener(this, position));
        // If any of the three points is the placeholder "---", all three columns show the same
        // no-data label. Otherwise each value gets a percent sign.
        if (summaries.get(position).getGrayPoint().equals("---") || summaries.get(position).getBluePoint().equals("---")
                || summaries.get(position).getRedPoint().equals("---")) {
            holder.grayView.setText("无");
            holder.blueView.setText("无");
            holder.redView.setText("无");
        } else {
            String gray = summaries.get(position).getGrayPoint() + "%";
            holder.grayView.setText(gray);
            String blue = summaries.get(position).getBluePoint() + "%";
            holder.blueView.setText(blue);
            String red = summaries.get(position).getRedPoint() + "%";
            holder.redView.setText(red);
        }

        return view;
    }
}
