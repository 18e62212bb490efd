package com.talnodex.exreport.view.workexecute;

/**
 * Taps on an employee card of the work execution map.
 */
interface WorkExecuteItemListener {
    /**
     * The right part: show the employee's work track.
     */
    void onTrackClick(WorkExecuteEmployee employee);

    /**
     * The left part: open the employee's contact card.
     */
    void onContactClick(WorkExecuteEmployee employee);
}
