/*
 * Reads the customer-employee link table v30_ref_customer_employee to go from employees to their
 * customers and from a customer to its employees. Each method builds its filter, queries through
 * mDbOperator, and groups the rows so that each customer or employee appears once. The cursor is
 * closed before the method returns.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.talnodex.dao.RefEmplCustomer;

import java.util.ArrayList;
import java.util.List;

public class EmployeeCustomerRefDao extends BaseDao {

    public EmployeeCustomerRefDao(Context context) {
        super(context);
    }

    /**
     * Builds an escaped IN list, so employees E1 and E2 give employee_code in ('E1','E2'), and
     * groups by customer_code so that each code appears once. The array is sized to the row count,
     * and the method returns null when the query gives no cursor.
     */
    public String[] queryCustomerCodes(List<String> employeeCodes) {
        String[] result = null;
        List<String> params = new ArrayList<String>();

        StringBuilder sql = new StringBuilder();
        sql.append("employee_code in (");

        for (int i = 0; i < employeeCodes.size(); i++) {
            sql.append(DatabaseUtils.sqlEscapeString(employeeCodes.get(i)));
            if (i < employeeCodes.size() - 1)
                sql.append(",");
        }
        sql.append(")");

        Cursor cursor = mDbOperator.query("v30_ref_customer_employee", new String[] { "customer_code" },
                sql.toString(), null, "customer_code", null, null);

        if (cursor != null) {
            result = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                result[i++] = cursor.getString(0);
            }

            cursor.close();
        }

        return result;
    }

    /**
     * Uses the same filter as queryCustomerCodes but returns whole link objects, one per distinct
     * customer, so the list size is the customer count that countCustomers reports.
     */
    public List<RefEmplCustomer> queryCustomerRefs(List<String> employeeCodes) {
        List<RefEmplCustomer> list = new ArrayList<RefEmplCustomer>();

        StringBuilder sql = new StringBuilder();
        sql.append("employee_code in (");

        for (int i = 0; i < employeeCodes.size(); i++) {
            sql.append(DatabaseUtils.sqlEscapeString(employeeCodes.get(i)));
            if (i < employeeCodes.size() - 1)
                sql.append(",");
        }
        sql.append(")");

        Cursor cursor = mDbOperator.query("v30_ref_customer_employee", null, sql.toString(), null,
                "customer_code", null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                RefEmplCustomer refEmplCustomer = new RefEmplCustomer();
                refEmplCustomer
                        .setCustomerCode(cursor.getString(cursor.getColumnIndex("customer_code")));
                refEmplCustomer
                        .setEmployeeCode(cursor.getString(cursor.getColumnIndex("employee_code")));
                list.add(refEmplCustomer);
            }

            cursor.close();
        }
        return list;
    }

    /**
     * Returns each distinct employee code linked to the customer, with the customer code bound as
     * an argument, or an empty list when nothing matches.
     */
    public List<String> queryEmployeeCodes(String customerCode) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = mDbOperator.query("v30_ref_customer_employee", null, "customer_code=?",
                new String[] { customerCode }, "employee_code", null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("employee_code")));
            }

            cursor.close();
        }

        return list;
    }

}
