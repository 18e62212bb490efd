/*
 * Stores and looks up user records by account in the common database, which each instance opens
 * once from the application context. When ApiUrls.isUserTypeTwoThree() is true, a failed lookup
 * falls back to the default common database and copies any hit into the current one. A save either
 * inserts a new row or updates the row that already holds the account.
 */
package com.talnodex.user;

import android.content.Context;
import android.util.Log;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.db.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class UserInfoDbDao implements UserInfoDao {
    private DbUtils dbUtils;
    private Context context;

    public UserInfoDbDao(Context context) {
        // Keeps the application context, so this object holds no Activity.
        this.context = context.getApplicationContext();
        dbUtils = DbUtils.create(DaoConfigFactory.createConfig(this.context,
                ApiUrls.getCommonDbName(this.context)));
    }

    @Override
    public UserInfo findUserByAccount(final String account) {
        UserInfo result = null;
        try {
            result = dbUtils.findFirst(Selector.from(UserInfo.class).where("account",
                    "=", account));
            // Example: account not in the current database and type two/three is true, so the
            // default database is queried; a hit there is returned and copied over.
            if (result == null && ApiUrls.isUserTypeTwoThree()) {
                DbUtils oldVersionDbUtils = DbUtils.create(DaoConfigFactory.createConfig(context,
                        ApiUrls.getDefaultCommonDbName(context)));
                result = oldVersionDbUtils.findFirst(Selector.from(UserInfo.class).where("account",
                        "=", account));
                if (result != null) {
                    Logger.debug("Test", "getUserInfoByAccount from old version db");
                    // Copying the row into the current database lets the next lookup succeed
                    // without the fallback.
                    dbUtils.saveBindingId(result);
                }
            }
        } catch (DbException e) {
            Logger.info("Test", "getUserInfoByAccount: " + Log.getStackTraceString(e));
            // A null result means either no match or a database error.
            result = null;
        }
        return result;
    }

    @Override
    public boolean saveUserInfo(UserInfo userInfo) {
        try {
            UserInfo oldUserInfo = (UserInfo) dbUtils.saveIfNotExist(userInfo,
                    Selector.from(UserInfo.class).where("account", "=", userInfo.getAccount()));
            // A non-null result is the existing row for this account. Its id is copied so
            // saveOrUpdate updates that row rather than adding a second one.
            if (oldUserInfo != null) {
                Logger.info("Test", "old user info exist, now to update");
                userInfo.setId(oldUserInfo.getId());
                dbUtils.saveOrUpdate(userInfo);
            }
            // True for both the insert and the update path; false only after a DbException.
            return true;
        } catch (DbException e) {
            Logger.info("Test", "saveOrUpdate: " + Log.getStackTraceString(e));
        }
        return false;
    }
}
