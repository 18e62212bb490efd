/*
 * Upgrade listener for the IM database that only logs that an upgrade ran, without changing any
 * tables.
 */
package com.talnodex.util.db;

import com.talnodex.log.Logger;
import com.lidroid.xutils.DbUtils;

class ImDataDbUpgradeListener implements DbUtils.DbUpgradeListener {
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        Logger.info("DaoConfigFactory", "IMDataDb onUpgrade");
    }
}
