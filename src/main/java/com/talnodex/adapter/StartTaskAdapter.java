/*
 * Lists WorkTaskModle tasks with title, plan date, linked customer and a status label, binding
 * rows the way ReceiveTaskAdapter does but without employee name or head image. The list starts
 * empty, is replaced by setTasks or extended by appendTasks, and getView reads it by position each
 * time a row is bound.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.WorkTaskModle;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class StartTaskAdapter extends BaseAdapter
{
    private List<WorkTaskModle> tasks;

    @Override
    public Object getItem(int position)
    {
        return getTask(position);
    }

    public void appendTasks(List<WorkTaskModle> additionalDatas) {
        tasks.addAll(additionalDatas);
    }

    public List<WorkTaskModle> getTasks() {
        return tasks;
    }

    /**
     * Stores the reference, so appendTasks then adds to the caller's list, which must be non-null
     * and growable.
     */
    public void setTasks(List<WorkTaskModle> tasks) {
        this.tasks = tasks;
    }
    private Context context;
    private LayoutInflater inflater;
    public StartTaskAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tasks = new ArrayList<WorkTaskModle>();
    }

    public int getCount() {
        return tasks.size();
    }

    public WorkTaskModle getTask(int position)
    {
        return tasks.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {
        StartTaskViewHolder holder;
        // A new holder is made and tagged only when a row is inflated; recycled views reuse
        // theirs.
        if (view == null)
        {
            holder = new StartTaskViewHolder(this);
            view = inflater.inflate(R.layout.start_task_item_layout, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.planTimeView = (TextView) view.findViewById(R.id.tv_plan_time);
            holder.customerView = (TextView) view.findViewById(R.id.tv_customer);
            holder.stateView = (TextView) view.findViewById(R.id.tv_state);
            holder.lineView = view.findViewById(R.id.view_line);
            view.setTag(holder);
        } else
        {
            holder = (StartTaskViewHolder) view.getTag();
        }

        holder.titleView.setText(tasks.get(position).getTitle());

        String dateTime = tasks.get(position).getPlanTime();
        // A non-empty plan time is parsed as decimal epoch milliseconds; a non-numeric value
        // throws NumberFormatException out of getView, and null or empty leaves the field blank.
        if (dateTime != null && !dateTime.isEmpty()) {
            holder.planTimeView.setText(TimeUtils.formatMillis(Long.parseLong(dateTime),"yyyy-MM-dd")) ;
        }else {
            holder.planTimeView.setText("");
        }

        if(tasks.get(position).getRefCustomerName()!= null && !(tasks.get(position).getRefCustomerName().isEmpty())){
            holder.customerView.setText(tasks.get(position).getRefCustomerName());
        } else {
            holder.customerView.setText("暂无关联客户");
        }

        // localStatus 1 shows 工作中; otherwise flowStatus 1 gives 有汇报 and 0 gives 未汇报, all red, and
        // anything else the grey 已撤销. Every branch sets both text and colour so recycled rows keep
        // no old colour.
        if(tasks.get(position).getLocalStatus().equals("1")){
            holder.stateView.setText("工作中");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.main_red));
        }else if(tasks.get(position).getFlowStatus().equals("1")){
            holder.stateView.setText("有汇报");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.main_red));
        }else if(tasks.get(position).getFlowStatus().equals("0")){
            holder.stateView.setText("未汇报");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            holder.stateView.setText("已撤销");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.tabbar_text_nor));
        }


        return view;
    }

}
