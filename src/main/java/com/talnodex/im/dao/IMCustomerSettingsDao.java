/*
 * Stores customer settings rows in the IM database through xUtils DbUtils, matching rows by
 * customer code. It offers an upsert, a single lookup, and a loader that builds the
 * code-to-settings map used as the in-memory cache.
 */
package com.talnodex.im.dao;

import android.content.Context;

import com.talnodex.config.ApiUrls;
import com.talnodex.util.db.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMCustomerSettingsDao {

    private Context mContext;
    private DbUtils mDbUtils;

    public IMCustomerSettingsDao(Context context) {
        mContext = context.getApplicationContext();

        mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName(context)));
    }

    public boolean saveOrUpdate(IMCustomerSettings item) {
        try {
            String customerCode = item.getCustomerCode();
            // Returns null after inserting a new row; otherwise the stored row's key is copied in
            // so the update targets that row instead of adding a duplicate.
            IMCustomerSettings inDb = mDbUtils.saveIfNotExist(item, Selector.from(IMCustomerSettings.class).where("customerCode", "=", customerCode));
            if (inDb != null) {
                item.set_id(inDb.get_id());
                mDbUtils.saveOrUpdate(item);
            }
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }


    public IMCustomerSettings get(String customerCode) {
        IMCustomerSettings customerSettings = null;
        try {
            // Returns null when no row matches or the query fails.
            customerSettings = mDbUtils.findFirst(Selector.from(IMCustomerSettings.class).where("customerCode", "=", customerCode));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return customerSettings;
    }

    public Map<String, IMCustomerSettings> getCustomerSettingsMap() {
        Map<String, IMCustomerSettings> customerSettingsMap = new HashMap<String, IMCustomerSettings>();
        try {
            // If two rows share a customer code, the later one in the result replaces the earlier
            // one in the map; a query error leaves an empty map, never null.
            List<IMCustomerSettings> list = mDbUtils.findAll(IMCustomerSettings.class);
            if (list != null) {
                for (IMCustomerSettings item : list) {
                    customerSettingsMap.put(item.getCustomerCode(), item);
                }
            }
        } catch (DbException e) {

            e.printStackTrace();
        }
        return customerSettingsMap;
    }
}
