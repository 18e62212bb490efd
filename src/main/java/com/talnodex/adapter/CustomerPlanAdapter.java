/*
 * Lists CustomerPlan entries as rows with a date, a title line, the employee and department, and
 * an action button whose label and style depend on the plan. Plans of type "0" are visit plans:
 * today's shows "今天" in place of the date and a visit action, while other dates offer "取消计划".
 * Other types are tasks, labeled by cancel state and task status. Each bind attaches a new
 * PlanClickListener holding that row's plan, which forwards taps to the callback given to
 * setListener.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.CustomerPlan;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;


public class CustomerPlanAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<CustomerPlan> plans;
    private int mode;
    /**
     * Package-visible so PlanClickListener can read it at tap time; when it is null, taps are only
     * tracked.
     */
    PlanClickCallback listener = null;

    private boolean enabled = true;

    public CustomerPlanAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        plans = new ArrayList<CustomerPlan>();
        this.context = context;
    }

    /**
     * mode 1 together with enabled makes today's visit plan offer "完成拜访"; neither setMode nor
     * setEnabled refreshes the list.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public void setListener(PlanClickCallback listener) {
        this.listener = listener;
    }

    public List<CustomerPlan> getPlans() {
        return plans;
    }

    public void setPlans(List<CustomerPlan> plans) {
        this.plans = plans;
    }

    /**
     * Removes the first plan with the same plan date and employee code, then refreshes the list
     * even when nothing matched. The loop stops right after remove because continuing a for-each
     * over a list such as ArrayList after changing it throws ConcurrentModificationException.
     */
    public void removePlan(CustomerPlan plan) {
        for (CustomerPlan cPlan : plans) {
            if (cPlan.getPlanDate() == plan.getPlanDate() && cPlan.getEmployeeCode().equals(plan.getEmployeeCode())) {
                plans.remove(cPlan);
                break;
            }
        }

        notifyDataSetChanged();
    }


    public int getCount() {
        return plans.size();
    }


    public Object getItem(int position) {
        return getPlan(position);
    }

    public CustomerPlan getPlan(int position) {
        return plans.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        PlanViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.customer_detail_plan_item_adapter, null);

            holder = new PlanViewHolder(this);
            holder.dateText = ((TextView) convertView.findViewById(R.id.plan_date));
            holder.weekText = ((TextView) convertView.findViewById(R.id.plan_week));
            holder.employeeText = ((TextView) convertView.findViewById(R.id.plan_employee));
            holder.deptText = ((TextView) convertView.findViewById(R.id.plan_dept));
            holder.visitButton = ((TextView) convertView.findViewById(R.id.plan_visit));
            holder.deptLayout = ((LinearLayout) convertView.findViewById(R.id.ll_dept_layout));
            convertView.setTag(holder);
        } else {
            holder = (PlanViewHolder) convertView.getTag();
        }

        CustomerPlan plan = getPlan(position);
        holder.dateText.setText(TimeUtils.formatMillis(plan.getPlanDate(), "MM月dd日"));
        holder.employeeText.setText(plan.getEmployeeName());
        holder.deptText.setText(plan.getEmployeeDept());

        // Visit plan branch: the date set above is replaced by "今天" only when planDate exactly
        // equals today's start in millis, so plan dates must be stored as day starts.
        if ("0".equals(plan.getType())) {
            if (plan.getPlanDate() == TimeUtils.todayStartMillis()) {
                holder.dateText.setText("今天");
                // Mode 1 with the adapter enabled offers "完成拜访"; any other mode, or a disabled
                // adapter, offers "立即拜访".
                if (mode == 1 && enabled) {
                    holder.visitButton.setText("完成拜访");
                } else {
                    holder.visitButton.setText("立即拜访");
                }
            } else {
                holder.visitButton.setText("取消计划");
            }
            holder.weekText.setText("拜访客户");
            holder.visitButton.setClickable(true);
            holder.visitButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.visitButton.setBackgroundResource(R.drawable.btn_visit_plan_selector);
        }
        else {
            // Task branch: a cancel state of "1" takes precedence over any status, and cancelState
            // and taskStatus must not be null since equals is called on them. Status "1" shows
            // "开始任务", "0" shows "执行任务", and any other value shows "已完成". Each branch sets text,
            // color and background, so a recycled row does not keep the previous row's look.
            if (plan.getCancelState().equals("1")) {
                holder.visitButton.setText("已撤销");
                holder.visitButton.setTextColor(context.getResources().getColor(R.color.tabbar_text_select));
                holder.visitButton.setBackgroundResource(R.color.transparent);
            }
            else if (plan.getTaskStatus().equals("1")) {
                holder.visitButton.setText("开始任务");
                holder.visitButton.setClickable(true);
                holder.visitButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.visitButton.setBackgroundResource(R.drawable.btn_visit_plan_selector);
            }
            else if (plan.getTaskStatus().equals("0")) {
                holder.visitButton.setText("执行任务");
                holder.visitButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.visitButton.setBackgroundResource(R.drawable.btn_visit_plan_selector);
            }
            else {
                holder.visitButton.setText("已完成");
                holder.visitButton.setTextColor(context.getResources().getColor(R.color.tabbar_text_select));
                holder.visitButton.setBackgroundResource(R.color.transparent);
            }
            holder.weekText.setText(plan.getTaskTitle());
        }

        // Own plans show the action button and hide the department block; plans of others show the
        // department and hide the button.
        if (plan.isOwn()) {
            holder.visitButton.setVisibility(View.VISIBLE);
            holder.deptLayout.setVisibility(View.GONE);
        } else {
            holder.deptLayout.setVisibility(View.VISIBLE);
            holder.visitButton.setVisibility(View.GONE);
        }

        // A new listener on each bind ties the button to the plan now shown, so a recycled row
        // does not fire for the plan it showed before.
        holder.visitButton.setOnClickListener(new PlanClickListener(this, plan));
        return convertView;
    }
}
