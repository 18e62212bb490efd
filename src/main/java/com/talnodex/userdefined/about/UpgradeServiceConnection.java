/*
 * Connection to the upgrade service. On binding, it casts the binder to UpgradeBinder and
 * registers the activity as the service's download callback. Disconnection is only logged.
 */
package com.talnodex.userdefined.about;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talnodex.log.Logger;
import com.talnodex.userdefined.upgrade.UpgradeBinder;

class UpgradeServiceConnection implements ServiceConnection {
  final AboutActivity activity;

  UpgradeServiceConnection(AboutActivity activity) {
    this.activity = activity;
  }

  /**
   * The cast holds only if the bound service returns an UpgradeBinder; any other binder throws
   * ClassCastException here.
   */
  public void onServiceConnected(ComponentName name, IBinder service) {
    Logger.info("AboutActivity", "onServiceConnected");
    ((UpgradeBinder)service)
      .getService().setmDowloadCallback(this.activity);
  }

  public void onServiceDisconnected(ComponentName name) {
    Logger.info("AboutActivity", "onServiceDisconnected");
  }
}
