package com.talnodex.widget.popMenu;

/**
 * Taps on the rows of the work-circle filter panel.
 */
public interface SiftListener {
    void onConfirm();

    void onSelectCustomer();

    void onSelectWorkType();

    void onSelectDepartment();

    void onSelectEmployee();

    void onSelectStartTime();

    void onSelectEndTime();

    void onReset();
}
