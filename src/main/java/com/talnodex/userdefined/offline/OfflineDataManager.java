/*
 * Base for the per-table offline managers: it opens the shared DbOperator and a record handler,
 * and keeps the paired offline_type and offline_name string arrays so subclasses can label each
 * row's group through getTypeName.
 */
package com.talnodex.userdefined.offline;

import android.content.Context;

import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.management.R;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;

public abstract class OfflineDataManager {
    public OperatorRecordHandler dbHelper = null;
    public DbOperator database;

    private String[] typeCodes;
    private String[] typeNames;

    public abstract ArrayList<ArrayList<String>> queryRecords();

    public OfflineDataManager(Context context) {
        database = DbOperator.getInstance(context);
        dbHelper = new OperatorRecordHandler(context);
        typeCodes = context.getResources().getStringArray(R.array.offline_type);
        typeNames = context.getResources().getStringArray(R.array.offline_name);
    }

    /**
     * Scans typeCodes and returns the name at the same index; the loop does not stop at a hit, so
     * the last matching code wins, and an unknown table yields an empty string.
     */
    public String getTypeName(String tableName) {
        int i = 0;
        String typeName = "";

        for (i = 0; i < typeCodes.length; i++) {
            if (tableName.equals(typeCodes[i])) {
                typeName = typeNames[i];
            }
        }

        return typeName;
    }

}
