/*
 * Lists VisitPlan entries as rows showing the plan date formatted as yyyy-MM-dd, with a checkbox
 * mirroring each plan's check state. The checkbox is visible only in editable mode. Rows are
 * reused through a VisitPlanViewHolder kept in the view's tag.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.dao.VisitPlan;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitPlanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount works before setPlans. getPlans hands out this same list, and
     * neither setPlans nor setEditable refreshes the view, so callers must call
     * notifyDataSetChanged.
     */
    private List<VisitPlan> plans = new ArrayList<VisitPlan>();
    private boolean editable = false;

    public VisitPlanAdapter(Context context) {
        this.context = context;
    }

    public List<VisitPlan> getPlans() {
        return plans;
    }

    public void setPlans(List<VisitPlan> plans) {
        this.plans = plans;
    }

    public void setEditable(boolean b) {
        editable = b;
    }

    public int getCount() {
        return plans.size();
    }

    public Object getItem(int position) {
        return getPlan(position);
    }

    public VisitPlan getPlan(int position) {
        return plans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        VisitPlanViewHolder holder;

        if (convertView == null) {
            holder = new VisitPlanViewHolder(VisitPlanAdapter.this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plan_customer_detail, null);

            holder.titleText = (TextView) convertView.findViewById(R.id.title_item_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.title_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (VisitPlanViewHolder) convertView.getTag();
        }

        // INVISIBLE rather than GONE keeps the checkbox's space, so titles line up the same in
        // both modes.
        if (this.editable) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        // Set on every bind because a recycled row would otherwise show the checked state of the
        // plan it displayed before.
        holder.checkBox.setChecked(this.plans.get(position).isCheckState());
        holder.titleText.setText(TimeUtils.formatMillisString(this.plans.get(position).getPlanData(), "yyyy-MM-dd"));

        return convertView;
    }

}
