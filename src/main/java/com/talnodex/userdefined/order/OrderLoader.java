/*
 * Chooses which local query to run and starts the table sync for the order screen. When
 * customerCode is set, every query is limited to that customer. The shared Handler receives
 * results: sync outcomes arrive through OrderLoadListener, and the offline message comes directly
 * from loadFromNetwork. setCustomerCode must be called before loading for the customer filter to
 * apply.
 */
package com.talnodex.userdefined.order;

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

public class OrderLoader {
    private ArrayList<HashMap<String, Object>> orders;
    Handler handler = null;
    /**
     * Null means all customers. OrderLoadListener also reads it after a sync.
     */
    String customerCode = null;

    Context   context;
    private Activity activity;

    public OrderLoader(Context context, Activity activity, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;

        orders = new ArrayList<HashMap<String, Object>>();
    }

    public void setCustomerCode(String code) {
        this.customerCode = code;
    }

    /**
     * Requests a sync only when TimeUtils reports a network. When offline, it records a sync
     * statistics report with "2" and posts 1048595, which the screen shows as a no-network dialog.
     */
    public void loadFromNetwork() {
        Logger.debug("OrderLoader", "getOrderData net");
        if (TimeUtils.isNetworkAvailable(context)) {
            new SyncRequester(activity)
                    .requestTableSync("ixnofen_order_tb", new OrderLoadListener(this));
        } else {
            StatisticsManager.startSyncReport(context, "2");
            Message msg = new Message();
            msg.what = 1048595;
            handler.sendMessage(msg);
        }
    }

    public String[] getStates() {
        OrderDataManager dm = new OrderDataManager(context);
        return customerCode == null ? dm.getStates():dm.getStatesByCode(customerCode);
    }

    /**
     * An empty state means no state filter. Example: with no customer code, "" runs getAllOrders
     * and "X" runs getOrdersByState("X"). Only the two unfiltered branches delete old rows. The
     * result is also kept in the orders field.
     */
    public ArrayList<HashMap<String , Object>> loadOrders(String state) {
        Logger.debug("OrderLoader", "getOrderData db state = "+state);
        OrderDataManager dm = new OrderDataManager(context);
        if (customerCode == null) {
            if ("".equals(state)) {
                this.orders = dm.getAllOrders();
            } else  {
                this.orders = dm.getOrdersByState(state);
            }
        } else {
            if ("".equals(state)) {
                this.orders = dm.getOrdersByCode(customerCode);
            } else {
                this.orders = dm.getOrdersByStateAndCode(state, customerCode);
            }
        }

        return this.orders;
    }
}
