/*
 * Runnable that copies a source directory into a target with DirectoryCopier, then posts message
 * 600 to the activity's handler so that the handler announces the finished copy.
 */
package com.talnodex.userdefined.about;

import android.os.Message;

import com.talnodex.util.DirectoryCopier;

import java.io.File;

class CopyDatabaseTask implements Runnable {
  final File source;

  final File target;

  final AboutActivity activity;

  CopyDatabaseTask(AboutActivity activity, File source, File target) {
    this.activity = activity;
    this.source = source;
    this.target = target;
  }

  public void run() {
    new DirectoryCopier(this.source, this.target).copyDirectory(this.source);
    // 600 tells the handler that the copy has finished
    Message message = this.activity.handler.obtainMessage();
    message.what = 600;
    this.activity.handler.sendMessage(message);
  }
}
