/*
 * Two argument-free entry points for loading a day's plans.
 */
package com.talnodex.fragment;

public interface VisitDayCallback
{
    public abstract void loadDayPlans();

    public abstract void reloadDayPlans();
}
