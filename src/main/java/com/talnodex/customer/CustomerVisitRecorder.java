/*
 * Records that the current employee visited a customer by upserting a v40_customer_info row keyed
 * by id. The row stores the employee code and the current time. The row count is read first: an
 * existing row is updated, and a missing one is inserted with the given id.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.util.PreferenceHelper;

import java.util.Date;

public class CustomerVisitRecorder extends BaseDao {

    public CustomerService repository;

    public CustomerVisitRecorder(Context context) {
        super(context);
        this.repository = new CustomerService(context);
    }

    /**
     * codeOrId is matched only against the id column.
     */
    public void recordVisit(String codeOrId) {
        ContentValues cv = new ContentValues();
        cv.put("visit_emp_code", PreferenceHelper.getEmpCode());
        cv.put("visit_createon", (new Date()).getTime());
        int count = 0;
        Cursor cursor = mDbOperator.query("v40_customer_info", null, "id=?", new String[]{codeOrId}, null, null, null);
        if (null != cursor) {
            count = cursor.getCount();
            cursor.close();
        }

        if (count > 0) {
            mDbOperator.update("v40_customer_info", cv, "id=?", new String[]{codeOrId});
        } else {
            cv.put("id", codeOrId);
            mDbOperator.insert("v40_customer_info", null, cv);
        }
    }
}
