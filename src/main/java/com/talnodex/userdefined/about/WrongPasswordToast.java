/*
 * Runnable, posted to the UI thread after a failed password check, that shows a long toast.
 */
package com.talnodex.userdefined.about;

import android.widget.Toast;

class WrongPasswordToast implements Runnable {
  final DatabaseExportListener listener;

  WrongPasswordToast(DatabaseExportListener listener) {
    this.listener = listener;
  }

  public void run() {
    Toast.makeText(this.listener.activity.activityContext, "密码错误，请重试！", Toast.LENGTH_LONG).show();
  }
}
