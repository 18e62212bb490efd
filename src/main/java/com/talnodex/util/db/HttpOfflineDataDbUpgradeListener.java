/*
 * Upgrade listener for the per-user HTTP offline database that only logs each upgrade and leaves
 * the tables untouched.
 */
package com.talnodex.util.db;

import com.talnodex.log.Logger;
import com.lidroid.xutils.DbUtils;

class HttpOfflineDataDbUpgradeListener implements DbUtils.DbUpgradeListener {
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        Logger.info("DaoConfigFactory", "HttpOfflineDataDb onUpgrade");
    }
}
