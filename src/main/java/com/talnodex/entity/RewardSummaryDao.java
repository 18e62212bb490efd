/*
 * Saves and loads RewardSummary rows through an xUtils DbUtils on the database named by
 * ApiUrls.getImDbName, catching and logging DbException in both calls.
 */
package com.talnodex.entity;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.db.DaoConfigFactory;

public class RewardSummaryDao {

    private static final String TAG = "RewardSummaryDao";

    private Context mContext;
    private DbUtils mDbUtils;

    public RewardSummaryDao(Context mContext) {
        this.mContext = mContext.getApplicationContext();
        mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(this.mContext, ApiUrls.getImDbName(mContext)));
    }

    public boolean saveRewardSummary(RewardSummary summary) {
        // The result starts as true and becomes false only when saveOrUpdate throws, since
        // saveOrUpdate inserts or updates the row by id.
        boolean saved = true;
        try {
            mDbUtils.saveOrUpdate(summary);
        } catch (DbException e) {
            saved = false;
            Logger.info(TAG, "save rewardSummary exception: " + Log.getStackTraceString(e));
        }
        return saved;
    }

    public RewardSummary findFirst() {
        RewardSummary integralSummary = null;
        try {
            // Returns the first stored summary, and the method gives null when the lookup throws.
            integralSummary = mDbUtils.findFirst(RewardSummary.class);
        } catch (DbException e) {
            Logger.error("RewardSummary", "getFirstRewardSummary: " + Log.getStackTraceString(e));
        }
        return integralSummary;
    }
}
