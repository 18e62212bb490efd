/*
 * Backs a list of visit rows: setVisits loads the rows, filterVisits narrows them to one code, and
 * getView binds each row and attaches three click listeners to it. visits and context are
 * package-visible because those listeners read the clicked row and start activities or a service
 * from it. SpreadClickListener also increments selectedIndex.
 */
package com.talnodex.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.model.VisitInfo;

import java.util.ArrayList;

public class VisitListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    Context context;

    ArrayList<VisitInfo> visits = new ArrayList<>();
    /**
     * Full row set kept for filterVisits; setVisits clears it so the next filter takes a fresh
     * copy.
     */
    private ArrayList<VisitInfo> allVisits = new ArrayList<>();

    /**
     * Incremented by SpreadClickListener on each spread click; getView does not read it.
     */
    int selectedIndex = 0;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public VisitListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rows are copied from index 1, so the first element of list is always dropped and a
     * one-element list leaves the adapter empty. Returns true if any copied row has type "0". list
     * must be non-null.
     */
    public boolean setVisits(ArrayList<VisitInfo> list) {
        boolean zero = false;

        if (this.visits == null) {
            this.visits = new ArrayList<>();
        }

        this.visits.clear();
        allVisits.clear();
        if (this.visits != null) {
            zero = false;
            for (int i = 1; i < list.size(); i++) {
                VisitInfo v = list.get(i);
                if ("0".equals(v.getType())) {
                    zero = true;
                }
                this.visits.add(v);
            }

            this.notifyDataSetChanged();
        }
        return zero;
    }

    public ArrayList<VisitInfo> getVisits() {
        return this.visits;
    }

    public void filterVisits(String code) {
        // The snapshot is taken from the current visits on the first call after the rows are set,
        // so later calls filter the full rows. Only the first row with a matching code is kept; no
        // match empties the list. Every row's code must be non-null.
        if (allVisits.isEmpty()) {
            allVisits = (ArrayList<VisitInfo>) visits.clone();
        }
        visits.clear();
        for (int i = 0; i < allVisits.size(); i++) {
            if (allVisits.get(i).getCode().equals(code)) {
                visits.add(allVisits.get(i));
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null visits list counts as zero rows.
        return visits == null ? 0 : visits.size();
    }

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

        VisitItemHolder holder;

        // Views are recycled: the child views are looked up once and cached in a holder stored in
        // the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_visit_item, null);
            holder = new VisitItemHolder();
            holder.header = (RelativeLayout) convertView.findViewById(R.id.relativelayout_item_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.textview_visit_name);
            holder.spreadIcon = (ImageView) convertView.findViewById(R.id.imageview_visit_spread);
            holder.trajectoryIcon = (ImageView) convertView.findViewById(R.id.imageview_visit_trajectory);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.imageview_visit_location);
            holder.visit0Text = (TextView) convertView.findViewById(R.id.textview_visit_0);
            holder.visit1Text = (TextView) convertView.findViewById(R.id.textview_visit_1);
            holder.visit2Text = (TextView) convertView.findViewById(R.id.textview_visit_2);

            convertView.setTag(holder);
        } else {
            holder = (VisitItemHolder) convertView.getTag();
        }

        // Each bind resets every child, because a recycled view still shows the state of its
        // previous row.
        holder.header.setBackgroundResource(R.color.ffrs_item_bg);
        // Type "1" rows show the trajectory icon and the bare name. Other rows hide that icon
        // while keeping its space (INVISIBLE), show the spread icon, and append the count, e.g.
        // "name (5人)".
        if ("1".equals(visits.get(position).getType())) {
            holder.trajectoryIcon.setVisibility(View.VISIBLE);
            holder.spreadIcon.setVisibility(View.GONE);
            holder.nameText.setText(visits.get(position).getName());
        } else {
            holder.trajectoryIcon.setVisibility(View.INVISIBLE);
            holder.spreadIcon.setVisibility(View.VISIBLE);
            holder.nameText.setText(visits.get(position).getName() + " (" + visits.get(position).getNumber() + "人)");
        }
        holder.visit0Text.setText(visits.get(position).getKey0() + ": " + visits.get(position).getContent0());
        holder.visit1Text.setText(visits.get(position).getKey1() + ": " + visits.get(position).getContent1());
        holder.visit2Text.setText(visits.get(position).getKey2() + ": " + visits.get(position).getContent2());

        // New listeners are attached on every bind so that a recycled view acts on its current
        // position.
        holder.trajectoryIcon.setOnClickListener(new TrajectoryClickListener(this, position));

        holder.locationIcon.setOnClickListener(new LocationClickListener(this, position));

        holder.spreadIcon.setOnClickListener(new SpreadClickListener(this, position));

        return convertView;
    }

}
