package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CalendarEvent;

class  PlanAddCustomerItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PlanAddCustomerActivity activity;


    PlanAddCustomerItemClickListener(PlanAddCustomerActivity planaddcustomeractivity) {
        activity = planaddcustomeractivity;
    }


    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The row's tag must be a CalendarEventViewHolder.
        com.talnodex.adapter.CalendarEventViewHolder calendareventviewholder = (com.talnodex.adapter.CalendarEventViewHolder)view.getTag();
        CalendarEvent calendarevent = (CalendarEvent)adapterview.getItemAtPosition(i);
        // The checkbox gets the negated old state before the event flips, so the two end up equal.
        calendareventviewholder.checkBox.setChecked(!calendarevent.isState());
        calendarevent.setState(!calendarevent.isState());
        if (calendarevent.isState())
        {
            // selectedCount and selectedCodes, keyed by customer code, change together.
            activity.selectedCount++;
            activity.selectedCodes.add(calendarevent.getCustomer().getCode());
        } else
        {
            activity.selectedCount--;
            activity.selectedCodes.remove(calendarevent.getCustomer().getCode());
        }
        // The title shows the running count in parentheses after a fixed prefix.
        activity.titleText.setText((new StringBuilder()).append("\u6DFB\u52A0\u5BA2\u6237(").append(activity.selectedCount).append(")").toString());
    }
}
