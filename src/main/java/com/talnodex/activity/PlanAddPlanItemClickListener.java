/*
 * Toggles a customer row's selection on PlanAddPlanActivity and keeps the event state, the row
 * checkbox, selectedCount, selectedCodes and the right-hand count text in step.
 */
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
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The row view must carry a CalendarEventViewHolder tag, or this cast throws.
        com.talnodex.adapter.CalendarEventViewHolder holder = (com.talnodex.adapter.CalendarEventViewHolder)view.getTag();
        CalendarEvent event = (CalendarEvent)parent.getItemAtPosition(position);
        // The checkbox takes the negated state before the state is flipped, so both end on the
        // same value.
        holder.checkBox.setChecked(!event.isState());
        event.setState(!event.isState());
        if (event.isState())
        {
            activity.selectedCount++;
            activity.selectedCodes.add(event.getCustomer().getCode());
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
