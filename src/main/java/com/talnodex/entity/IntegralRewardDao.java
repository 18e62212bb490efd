/*
 * Reads and writes IntegralReward rows through an xUtils DbUtils instance opened on the database
 * named by ApiUrls.getImDbName. Every method catches DbException, logs it and returns a fallback
 * instead of throwing: false for the save, null for the list queries and 0 for the count and the
 * sum. The continuous-use queries filter on the code of IntegralRewardType.CONTINUOUS_USE. The
 * date queries match the yyyy-MM-dd create_date text that IntegralReward writes.
 */
package com.talnodex.entity;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.IOUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.enums.IntegralRewardType;
import com.talnodex.log.Logger;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DaoConfigFactory;

import java.util.Date;
import java.util.List;

/**
 * 奖励记录表的数据库操作类
 *
 */
public class IntegralRewardDao {

    private static final String TAG = "IntegralRewardDao";

    private Context mContext;
    private DbUtils mDbUtils;

    public IntegralRewardDao(Context mContext) {
        // Keeps the application context so the DAO does not hold on to a short-lived caller
        // context such as an activity.
        this.mContext = mContext.getApplicationContext();
        mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(this.mContext, ApiUrls.getImDbName(mContext)));
    }

    public boolean saveReward(IntegralReward reward) {
        boolean saveReward = false;
        try {
            // saveBindingId stores the row and writes the database-assigned id back into the
            // passed reward.
            saveReward = mDbUtils.saveBindingId(reward);
        } catch (DbException e) {
            Logger.info(TAG, "save integralReward exception: " + Log.getStackTraceString(e));
        }
        return saveReward;
    }

    public List<IntegralReward> findRecentContinuousRewards() {
        List<IntegralReward> list = null;
        try {
            // Dates are zero-padded yyyy-MM-dd text, so the string comparison against today
            // follows calendar order and leaves out rows dated after today.
            String today = TimeUtils.formatTimestamp(new Date().getTime(), "yyyy-MM-dd");
            // Passing true sorts create_date in descending order, so the newest rows come first,
            // with at most seven returned.
            list = mDbUtils.findAll(Selector.from(IntegralReward.class).where("type", "=", Integer.valueOf(IntegralRewardType.CONTINUOUS_USE.getCode()))
                                            .and("create_date", "<=", today)
                                            .orderBy("create_date", true)
                                            .limit(7)
            );
        } catch (DbException e) {
            Logger.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
        }
        return list;
    }

    /**
     * 统计总共获得过多少次连续使用的奖励
     */
    public int countContinuousRewards() {
        int rst = 0;
        try {
            // Counts every continuous-use row, not only recent ones, and narrows the long count to
            // int.
            rst = (int) mDbUtils.count(Selector.from(IntegralReward.class)
                                               .where("type", "=", Integer.valueOf(IntegralRewardType.CONTINUOUS_USE.getCode()))
            );
        } catch (DbException e) {
            Logger.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
        }
        return rst;
    }

    /**
     * 统计所有积分数量
     */
    public int sumIntegralNumbers() {
        int rst = 0;
        try {
            // Sums integral_number over all rows, whatever their type.
            final String sql = "SELECT sum(integral_number) as sum_ FROM integral_reward ";
            Cursor cursor = mDbUtils.execQuery(sql);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        rst = cursor.getInt(cursor.getColumnIndex("sum_"));
                    }
                } catch (Throwable e) {
                    // Any failure while reading the cursor is rewrapped as DbException so that the
                    // outer catch logs it. The finally block closes the cursor in every case.
                    throw new DbException(e);
                } finally {
                    IOUtils.closeQuietly(cursor);
                }
            }
        } catch (DbException e) {
            Logger.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
        }
        return rst;
    }

    /**
     * 根据日期查询奖励记录
     */
    public List<IntegralReward> findRewardsByDate(String date) {
        List<IntegralReward> list = null;
        try {
            // The date must have the yyyy-MM-dd form that IntegralReward stores, because this is
            // an exact text match and any other form matches no rows.
            list = mDbUtils.findAll(Selector.from(IntegralReward.class).where("create_date", "=", date));
        } catch (DbException e) {
            Logger.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
        }
        return list;
    }

    /**
     * 根据日期和类型查询奖励记录
     */
    public List<IntegralReward> findRewardsByDateAndType(String date, int type) {
        List<IntegralReward> list = null;
        try {
            // Both conditions must hold, and the type is compared as an int code such as 3001.
            list = mDbUtils.findAll(Selector.from(IntegralReward.class).where("create_date", "=", date).and("type", "=", type));
        } catch (DbException e) {
            Logger.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
        }
        return list;
    }

}
