/*
 * Handles a click on an employee's left card area: when the adapter has a listener, it logs a
 * button-click tracking event and then passes the bound employee to onContactClick.
 */
package com.talnodex.exreport.view.workexecute;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class DetailClickListener implements View.OnClickListener {
  final WorkExecuteAdapter adapter;
  final WorkExecuteEmployee employee;

  DetailClickListener(WorkExecuteAdapter adapter,
      WorkExecuteEmployee employee) {
    this.adapter = adapter;
    this.employee = employee;
  }

  @Override
  public void onClick(View index) {
    if (adapter.listener != null) {
      UserTrackLogger.logButtonClick("ryxq");
      adapter.listener.onContactClick(employee);
    }
  }
}
