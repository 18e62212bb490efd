package com.talnodex.userdefined.about;

import android.app.Dialog;

class DialogShowRunnable implements Runnable {
  final Dialog dialog;

  final AboutActivity activity;

  DialogShowRunnable(AboutActivity paramAboutActivity, Dialog paramDialog) {
    this.activity = paramAboutActivity;
    this.dialog = paramDialog;
  }

  public void run() {
    this.dialog.setCanceledOnTouchOutside(false);
    this.dialog.show();
  }
}
