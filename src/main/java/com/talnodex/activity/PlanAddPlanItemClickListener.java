package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CalendarEvent;

class PlanAddPlanItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PlanAddPlanActivity activity;


    PlanAddPlanItemClickListener(PlanAddPlanActivity addplanactivity) {
        activity = addplanactivity;
    }


    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        com.talnodex.adapter.CalendarEventViewHolder calendareventviewholder = (com.talnodex.adapter.CalendarEventViewHolder)view.getTag();
        // The checkbox is set to the negated old state first, then the event flips, so both agree.
        CalendarEvent calendarevent = (CalendarEvent)adapterview.getItemAtPosition(i);
        calendareventviewholder.checkBox.setChecked(!calendarevent.isState());
        calendarevent.setState(!calendarevent.isState());
        if (calendarevent.isState())
        {
            // The count and selectedCodes move together. The right-hand button text shows the
            // count in parentheses.
            activity.selectedCount++;
            activity.selectedCodes.add(calendarevent.getCustomer().getCode());
        } else
        {
            activity.selectedCount--;
            activity.selectedCodes.remove(calendarevent.getCustomer().getCode());
        }
        activity.rightText.setText((new StringBuilder()).append("\u786E\u5B9A(").append(activity.selectedCount).append(")").toString());
    }
}
