/*
 * Bridges the activity and PromotionsDataManager: it reads cached rows, filters them by state and
 * starts a table sync. Each read opens a new data manager and keeps the returned list in
 * promotions. Sync results go to a PromotionApplyCallback, while the offline case is posted
 * straight to the handler.
 */
package com.talnodex.userdefined.promotion.apply;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.log.Logger;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.sync.SyncRequester;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h1>自定义模块 装载促销申请数据的层次</h1>
 *
 */
public class PromotionsLoader {
	
	Context context = null;
	Handler handler = null;
    private Activity activity;
	private ArrayList<HashMap<String, Object>> promotions;
	
	public PromotionsLoader(Context context,Activity activity,Handler mHandle) {
		super();
		this.context = context;
        this.activity = activity;
        this.handler = mHandle;
        promotions = new ArrayList<HashMap<String, Object>>();
	}

	public ArrayList<HashMap<String, Object>> getPromotionsData(){
		Logger.debug("PromotionsLoader", "getPromotionsData net begin");
		promotions = new PromotionsDataManager(context).getSalesData();
		Logger.debug("PromotionsLoader", "getPromotionsData end size = " + promotions.size());
		return promotions;
	}
	
	
	public void loadFromNetwork(){
		Logger.debug("PromotionsLoader", "getPromotionsData net begin");
        Message message = new Message();
        // When offline it records a sync report with code "2" and posts 1048595, which
        // PromotionsHandler shows as a no-network alert. This runs on RefreshThread, and
        // sendMessage delivers it on the handler's thread.
        if(TimeUtils.isNetworkAvailable(context)){
            new SyncRequester(activity).requestTableSync("ixnofen_promotions_tb",
                    new PromotionApplyCallback(this
                    ));
        }else {
            StatisticsManager.startSyncReport(context,"2");
            message.what = 1048595;
            handler.sendMessage(message);
        }
        Logger.debug("PromotionsLoader", "getPromotionsData end size = " + promotions.size());
	}
	

	public String[] getStates(){
		return new PromotionsDataManager(context).getStates();
	}
	

	public ArrayList<HashMap<String, Object>> getPromotionsByState(String state){
		Logger.debug("PromotionsLoader", "getOrderData db state = " + state);
		PromotionsDataManager dataManager = new PromotionsDataManager(context);
		// An empty state means no filter; it goes through getSalesData, which also prunes old
		// rows.
		if("".equals(state)){
			promotions = dataManager.getSalesData();
		}else{
			promotions = dataManager.getSalesDataByState(state);
		}
		return promotions;
	}


}
