package com.talnodex.activity;

import com.talnodex.dao.CustomerModle;

/**
 * Pairs a customer with its checked flag for the edit list. The item click listener keeps the flag
 * in step with the row checkbox.
 */
public class  PlanEditCustomerWrapper
{
    final PlanEditPlanActivity activity;
    private boolean checked;
    private CustomerModle customer;


    public PlanEditCustomerWrapper(PlanEditPlanActivity planeditplanactivity) {
        activity = planeditplanactivity;
    }


    public CustomerModle getCustomer()
    {
        return customer;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean b)
    {
        checked = b;
    }

    public void setCustomer(CustomerModle customermodle)
    {
        customer = customermodle;
    }
}
