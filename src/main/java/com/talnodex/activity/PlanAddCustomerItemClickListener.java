/*
 * Toggles a customer row's selection in PlanAddCustomerActivity and keeps the event state, the row
 * checkbox, selectedCount, selectedCodes and the title count together.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CalendarEvent;

class  PlanAddCustomerItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PlanAddCustomerActivity activity;


    PlanAddCustomerItemClickListener(PlanAddCustomerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The row view must carry a CalendarEventViewHolder as its tag, or this cast throws.
        com.talnodex.adapter.CalendarEventViewHolder holder = (com.talnodex.adapter.CalendarEventViewHolder)view.getTag();
        CalendarEvent event = (CalendarEvent)parent.getItemAtPosition(position);
        // The checkbox is set from the negated state before the state flips, so both end on the
        // same new value.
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
        // The title is rebuilt from selectedCount on every click and ends with the count in
        // parentheses, for example (3).
        activity.titleText.setText((new StringBuilder()).append("\u6DFB\u52A0\u5BA2\u6237(").append(activity.selectedCount).append(")").toString());
    }
}
