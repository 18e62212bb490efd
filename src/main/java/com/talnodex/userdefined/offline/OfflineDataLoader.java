/*
 * Wraps the OfflineDataManager for one table: the constructor picks the manager through the
 * factory by table name, and each loadData call runs its query again.
 */
package com.talnodex.userdefined.offline;

import android.content.Context;

import java.util.ArrayList;

/**
 * 每个加载器只加载指定的数据类型
 *
 */
public class OfflineDataLoader {
    private ArrayList<ArrayList<String>> dataList;
    private OfflineDataManager manager;

    public OfflineDataLoader(Context context, String tableName) {
        // Throws from the factory when the table name has no mapped manager.
        manager = OfflineDataManagerFactory.create(context, tableName);
        dataList = new ArrayList<ArrayList<String>>();
    }

    public ArrayList<ArrayList<String>> loadData() {
        dataList = manager.queryRecords();
        return dataList;
    }

}
