/*
 * Toggles a row's checkbox on PlanEditPlanActivity and keeps selectedCount, the matching item's
 * checked flag, the delete button label and the select-all checkbox consistent with it.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.talnodex.management.R;

class PlanEditPlanItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PlanEditPlanActivity activity;


    PlanEditPlanItemClickListener(PlanEditPlanActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // State comes from the row's checkbox. The wrapper at the same position is updated to
        // match, so items must stay in list order.
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.title_item_calendar_checkbox);
        if (checkbox.isChecked())
        {
            checkbox.setChecked(false);
            activity.selectedCount--;
            activity.items.get(position).setChecked(false);
        } else
        {
            checkbox.setChecked(true);
            activity.selectedCount++;
            activity.items.get(position).setChecked(true);
        }
        // A positive count labels the button with the count in parentheses, for example (2) for
        // two selected. Otherwise the count is reset to 0 and the plain label is shown.
        if (activity.selectedCount > 0)
            activity.deleteButton.setText((new StringBuilder()).append("\u5220\u9664(").append(activity.selectedCount).append(")").toString());
        else
        {
            activity.selectedCount = 0;
            activity.deleteButton.setText("\u5220\u9664");
        }
        // The select-all box is checked only when the count equals the item count: with 5 items it
        // is on at 5 and off at any other value.
        if (activity.selectedCount != activity.items.size())
            activity.chooseCheckBox.setChecked(false);
        else
            activity.chooseCheckBox.setChecked(true);
    }
}
