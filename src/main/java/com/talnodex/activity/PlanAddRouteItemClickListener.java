package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CalendarEvent;

class PlanAddRouteItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PlanAddRouteActivity activity;


    PlanAddRouteItemClickListener(PlanAddRouteActivity addrouteactivity) {
        activity = addrouteactivity;
    }


    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        com.talnodex.adapter.CalendarEventViewHolder calendareventviewholder = (com.talnodex.adapter.CalendarEventViewHolder)view.getTag();
        CalendarEvent calendarevent = (CalendarEvent)adapterview.getItemAtPosition(i);
        // The checkbox gets the negated old state before the event flips, so both agree.
        calendareventviewholder.checkBox.setChecked(!calendarevent.isState());
        calendarevent.setState(!calendarevent.isState());
        if (calendarevent.isState())
        {
            // A code already in selectedCodes is neither added nor counted again, so two events
            // for one customer count once.
            if (!activity.selectedCodes.contains(calendarevent.getCustomer().getCode()))
            {
                activity.selectedCount++;
                activity.selectedCodes.add(calendarevent.getCustomer().getCode());
            }
        } else
        {
            activity.selectedCount--;
            activity.selectedCodes.remove(calendarevent.getCustomer().getCode());
        }
        activity.rightText.setText((new StringBuilder()).append("\u786E\u5B9A(").append(activity.selectedCount).append(")").toString());
    }
}
