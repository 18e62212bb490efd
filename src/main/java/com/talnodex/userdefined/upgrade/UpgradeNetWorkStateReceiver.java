package com.talnodex.userdefined.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnodex.log.Logger;
import com.talnodex.network.NetworkUtils;

/**
 * On a network change, starts the upgrade service when the network type is 1000 and the stored
 * upgrade state is not 0, 1, 2 or 404.
 */
public class UpgradeNetWorkStateReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context,Intent intent) {
		// Any Exception is printed and goes no further than onReceive.
		try{
			Context mContext=context.getApplicationContext();
			Logger.info("UpgradeService", "UpgradeNetWorkStateReceiver");
			int network=NetworkUtils.getNetworkType(mContext);
			handleNetworkState(mContext, network);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
    private void handleNetworkState(final Context context, int networkState){
    	
		// Only type 1000 is acted on; every other type is ignored.
		switch(networkState) {
		case 1000: {
			startUpgradeIfNeeded(context);
			break;
		}
		default:
			break;
		}
	}
    private void startUpgradeIfNeeded(Context context){
    	int upgradeState = UpgradeService.getUpgradeState(context);
		Logger.info("UpgradeService", "UpgradeNetWorkStateReceiver upgradeState="+upgradeState);
		// States 0, 1, 2 and 404 leave the service alone. Any other value starts it.
		if((upgradeState != 0)
				&&(upgradeState != 2)
				&&(upgradeState != 1)
				&&(upgradeState != 404)) {//跟据不同的升级状态进行处理
			Logger.info("UpgradeService", "UpgradeNetWorkStateReceiver startService");
			context.startService(new Intent(context, UpgradeService.class));
		}
    }
}
