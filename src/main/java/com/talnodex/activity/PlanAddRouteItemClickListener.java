/*
 * Toggles a customer row's selection on PlanAddRouteActivity and updates the event state, the row
 * checkbox, selectedCount, selectedCodes and the right-hand count text.
 */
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
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        com.talnodex.adapter.CalendarEventViewHolder holder = (com.talnodex.adapter.CalendarEventViewHolder)view.getTag();
        CalendarEvent event = (CalendarEvent)parent.getItemAtPosition(position);
        holder.checkBox.setChecked(!event.isState());
        event.setState(!event.isState());
        if (event.isState())
        {
            // When a row is checked, the count and code are added only if the code is not already
            // held, so two rows with the same customer code raise the count once.
            if (!activity.selectedCodes.contains(event.getCustomer().getCode()))
            {
                activity.selectedCount++;
                activity.selectedCodes.add(event.getCustomer().getCode());
            }
        } else
        {
            activity.selectedCount--;
            activity.selectedCodes.remove(event.getCustomer().getCode());
        }
        // The right-hand text is rebuilt from selectedCount on each click and ends with the count
        // in parentheses.
        activity.rightText.setText((new StringBuilder()).append("\u786E\u5B9A(").append(activity.selectedCount).append(")").toString());
    }
}
