/*
 * Callback through which the track gallery adapter asks its host to open an employee's contact.
 */
package com.talnodex.exreport.view.workexecute;

public interface OnTrackClickListener {
    void openContact(WorkExecuteEmployee track);
}
