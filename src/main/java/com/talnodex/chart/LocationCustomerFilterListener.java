/*
 * Keeps the customer filter checkboxes of LocationCustomerActivity in step, dispatching on the id
 * of the box that changed. The dealer and famers master boxes each drive their own group of status
 * boxes, while any status box passes its new state up through setDealersChecked or
 * setFamersChecked.
 */
package com.talnodex.chart;

import android.widget.CompoundButton;

import com.talnodex.management.R;

class LocationCustomerFilterListener implements CompoundButton.OnCheckedChangeListener
{
    final LocationCustomerActivity activity;
    
    LocationCustomerFilterListener(LocationCustomerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            case R.id.checkbox_dealers: // 经销商复选框
                // Unchecking the dealer box always passes false to the status setter; checking it
                // calls the setter only when isDealerStatusNoneChecked returns true, so otherwise
                // no status box changes here.
                if (!isChecked)
                {
                    activity.setDealerStatusChecked(isChecked);
                }
                else
                {
                    if (activity.isDealerStatusNoneChecked())
                    {
                        activity.setDealerStatusChecked(isChecked);
                    }
                }
                break;
            case R.id.checkbox_cooperate: // 合作中的经销商
            case R.id.checkbox_potential: // 发掘中的经销商
            case R.id.checkbox_stop: // 停止合作的经销商
            case R.id.checkbox_franchise: // 有加盟经销商
            case R.id.checkbox_unfranchise: // 无加盟经销商                
                activity.setDealersChecked(isChecked);
                break;
            case R.id.checkbox_famers: // 农机手复选框
                // Same rule for the famers box, gated by isFamerStatusNoneChecked.
                if (!isChecked)
                {
                    activity.setFamerStatusChecked(isChecked);
                }
                else
                {
                    if (activity.isFamerStatusNoneChecked())
                    {
                        activity.setFamerStatusChecked(isChecked);
                    }
                }
                break;
            case R.id.checkbox_using: // 使用中的农机手
            case R.id.checkbox_potential_famers: // 发掘中的机手
            case R.id.checkbox_stop_famers: // 停止合作的机手
                activity.setFamersChecked(isChecked);
                break;
        }
    }
    
}
