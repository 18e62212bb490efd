/*
 * Pairs one CustomerModle with a checked flag so a list row's selection can be stored beside its
 * customer. The customer starts null and the flag starts false until their setters run.
 */
package com.talnodex.activity;

import com.talnodex.dao.CustomerModle;

public class  PlanEditCustomerWrapper
{
    final PlanEditPlanActivity activity;
    private boolean checked;
    private CustomerModle customer;


    public PlanEditCustomerWrapper(PlanEditPlanActivity activity) {
        this.activity = activity;
    }


    public CustomerModle getCustomer()
    {
        return customer;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public void setCustomer(CustomerModle customer)
    {
        this.customer = customer;
    }
}
