package com.talnodex.util.db;

import com.talnodex.log.Logger;
import com.lidroid.xutils.DbUtils;

/**
 * Only logs upgrades of the common database (version 5). Its tables are upgraded by
 * DatabaseHelper.
 */
class VersionFiveUpgradeListener implements DbUtils.DbUpgradeListener {
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        Logger.info("DaoConfigFactory", "CommonDb onUpgrade");
    }
}
