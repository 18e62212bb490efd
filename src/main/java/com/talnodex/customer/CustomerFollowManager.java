/*
 * Keeps a local table of followed customers and mirrors each follow or unfollow to the server
 * through an AsyncUploader call with no listener. Following inserts or updates the customer's row
 * with is_follow '1', and unfollowing deletes the row. Both then send the new state, "1" or "-1".
 * Listing followed customers reads their codes from that table, most recently updated first, and
 * loads the full models through a CustomerService.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.device.id.IdGenerator;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.CustomerModle;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerFollowManager extends BaseDao {

    public CustomerFollowManager(Context context) {
        super(context);
    }

    /**
     * If the query returns no cursor, an empty list is returned. Otherwise the codes are passed to
     * CustomerService even when there are none, and its result is returned as is.
     */
    public List<CustomerModle> getFollowedCustomers() {
        List<CustomerModle> result = new ArrayList<CustomerModle>();
        Cursor cursor = mDbOperator.query("v43_customer_follow", null, "is_follow='1'", null, null, null, "updateon desc");
        String[] queryArgs = null;
        if (null != cursor) {
            // The array is sized from getCount, so each row fills one slot in cursor order.
            queryArgs = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                queryArgs[index++] = cursor.getString(cursor.getColumnIndex("customer_code"));
            }
            cursor.close();
        }
        if (null != queryArgs) {
            CustomerService repository = new CustomerService(mContext);
            result = repository.queryCustomersByCodes(queryArgs);
        }
        return result;
    }

    public void followCustomer(String customerCode) {
        ContentValues cv = new ContentValues();
        cv.put("is_follow", "1");
        // createon sits in cv for both branches, so following an existing row again resets its
        // createon as well as updateon.
        cv.put("createon", (new Date()).getTime());
        cv.put("updateon", (new Date()).getTime());
        Cursor cursor = mDbOperator.query("v43_customer_follow", null, "customer_code=?", new String[]{customerCode}, null, null, null);
        if (null != cursor && cursor.getCount() > 0) {
            mDbOperator.update("v43_customer_follow", cv, "customer_code=?", new String[]{customerCode});
        } else {
            cv.put("customer_code", customerCode);
            // New rows get an id built from IdGenerator.generate and the current time; existing
            // rows keep theirs.
            cv.put("id", IdGenerator.generate(mContext) + (new Date()).getTime());
            mDbOperator.insert("v43_customer_follow", null, cv);
        }
        if (null != cursor) {
            cursor.close();
        }

        // Sent after the local write, whatever the local state was.
        syncFollowState(customerCode, "1");
    }

    public void unfollowCustomer(String customerCode) {
        Cursor cursor = mDbOperator.query("v43_customer_follow", null, "customer_code=?", new String[]{customerCode}, null, null, null);
        // Unfollow removes the row instead of storing another is_follow value. The server is told
        // "-1" even when no local row existed.
        if (null != cursor && cursor.getCount() > 0) {
            mDbOperator.delete("v43_customer_follow", "customer_code=?", new String[]{customerCode});
        }
        if (null != cursor) {
            cursor.close();
        }

        syncFollowState(customerCode, "-1");
    }

    /**
     * The params carry the current account as deviceId plus entCode, and they are logged before
     * being sent to the set-follow URL.
     */
    private void syncFollowState(String customerCode, String isFollow) {
        RequestParams params = new RequestParams();
        params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
        params.put("customerCode", customerCode);
        params.put("entCode", PreferenceHelper.getEntCode());
        params.put("isFollow", isFollow);
        Logger.info("CustomerFollowServer", "updateFollow requestParams:" + params.toString());

        AsyncUploader aHttpUtil = new AsyncUploader(mContext);
        aHttpUtil.uploadAsync(ApiUrls.getSetFollowCustomerUrl(), "common", params);
    }
}
