package com.talnodex.userdefined.about;

import android.widget.Toast;

class WrongPasswordToast implements Runnable {
  final DatabaseExportListener listener;

  WrongPasswordToast(DatabaseExportListener paramDatabaseExportListener) {
    this.listener = paramDatabaseExportListener;
  }

  public void run() {
    Toast.makeText(this.listener.activity.activityContext, "密码错误，请重试！", 1).show();
  }
}
