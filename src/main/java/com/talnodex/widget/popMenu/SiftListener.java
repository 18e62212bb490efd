package com.talnodex.widget.popMenu;

/**
 * Taps on the rows of the work-circle filter panel.
 */
public interface SiftListener {
    void onConfirmClick();

    void onCustomerClick();

    void onWorkTypeClick();

    void onDepartmentClick();

    void onEmployeeClick();

    void onBeginTimeClick();

    void onEndTimeClick();

    void onClearClick();
}
