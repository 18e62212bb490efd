package com.talnodex.userdefined.about;

import android.os.Message;

import com.talnodex.util.DirectoryCopier;

import java.io.File;

class CopyDatabaseTask implements Runnable {
  final File source;

  final File target;

  final AboutActivity activity;

  CopyDatabaseTask(AboutActivity paramAboutActivity, File paramFile1, File paramFile2) {
    this.activity = paramAboutActivity;
    this.source = paramFile1;
    this.target = paramFile2;
  }

  public void run() {
    new DirectoryCopier(this.source, this.target).copyDirectory(this.source);
    // 600 tells the handler that the copy has finished
    Message localMessage = this.activity.handler.obtainMessage();
    localMessage.what = 600;
    this.activity.handler.sendMessage(localMessage);
  }
}
