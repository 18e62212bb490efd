/*
 * Runnable that shows a dialog after making it ignore taps outside its window.
 */
package com.talnodex.userdefined.about;

import android.app.Dialog;

class DialogShowRunnable implements Runnable {
  final Dialog dialog;

  final AboutActivity activity;

  DialogShowRunnable(AboutActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void run() {
    // This is set before show so that outside taps are ignored from the first moment.
    this.dialog.setCanceledOnTouchOutside(false);
    this.dialog.show();
  }
}
