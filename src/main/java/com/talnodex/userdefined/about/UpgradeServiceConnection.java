package com.talnodex.userdefined.about;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talnodex.log.Logger;
import com.talnodex.userdefined.upgrade.UpgradeBinder;

class UpgradeServiceConnection implements ServiceConnection {
  final AboutActivity activity;

  UpgradeServiceConnection(AboutActivity paramAboutActivity) {
    this.activity = paramAboutActivity;
  }

  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
    Logger.info("AboutActivity", "onServiceConnected");
    ((UpgradeBinder)paramIBinder)
      .getService().setmDowloadCallback(this.activity);
  }

  public void onServiceDisconnected(ComponentName paramComponentName) {
    Logger.info("AboutActivity", "onServiceDisconnected");
  }
}
