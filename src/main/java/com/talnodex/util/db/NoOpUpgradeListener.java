/*
 * Upgrade listener that does nothing on upgrade. DaoConfigFactory assigns it to unmatched names.
 */
package com.talnodex.util.db;

import com.lidroid.xutils.DbUtils;

class NoOpUpgradeListener implements DbUtils.DbUpgradeListener {
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
    }
}
