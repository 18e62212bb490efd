/*
 * Searches the local customer, product and employee tables by a name substring. Each returns
 * WorkSearchModle rows carrying the code, the name, a display type name and a fixed type key. The
 * three search methods run synchronously on the caller's thread through the mDbOperator inherited
 * from BaseDao, while searchCustomersAsync hands the loader and keyword to a TaskListThread.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.dao.WorkSearchModle;

import java.util.ArrayList;
import java.util.List;

public class WorkSearchLoader extends BaseDao {
    public WorkSearchLoader(Context context) {
        super(context);
    }

    public void searchCustomersAsync(String keyword){
        new TaskListThread(this, keyword).start();
    }

    public List<WorkSearchModle> searchCustomers(String keyword){
        List<WorkSearchModle> list = new ArrayList<WorkSearchModle>();
        // The keyword is not escaped, so % or _ in it act as LIKE wildcards, and a null keyword
        // becomes the pattern "%null%". Customers match regardless of status or type and are
        // sorted by name_py.
        Cursor cursor = mDbOperator.query("v30_md_customer", null, "name like ?", new String[] {"%"+keyword+"%"}, null, null,
                "name_py asc");
        if(cursor != null){
            while(cursor.moveToNext()) {
                WorkSearchModle workSearchModle = new WorkSearchModle();
                workSearchModle.setCode(cursor.getString(cursor.getColumnIndex("code")));
                workSearchModle.setName(cursor.getString(cursor.getColumnIndex("name")));
                workSearchModle.setTypeName("客户");

                workSearchModle.setType("customer");
                list.add(workSearchModle);
            }
            cursor.close();
        }
        return list;
    }

    public List<WorkSearchModle> searchProducts(String keyword){
        List<WorkSearchModle> list = new ArrayList<WorkSearchModle>();
        // Only rows with is_product '1' qualify; they are sorted by name_py and tagged product.
        Cursor cursor = mDbOperator.query("v30_md_product",null,"is_product = '1' and name like ?",new String[] {"%"+keyword+"%"},null,null,"name_py asc");
        if(cursor != null) {
            while (cursor.moveToNext()) {
                WorkSearchModle workSearchModle = new WorkSearchModle();
                workSearchModle.setCode(cursor.getString(cursor.getColumnIndex("code")));
                workSearchModle.setName(cursor.getString(cursor.getColumnIndex("name")));
                workSearchModle.setTypeName("产品");
                workSearchModle.setType("product");
                list.add(workSearchModle);
            }
            cursor.close();

        }
        return list;
    }

    public List<WorkSearchModle> searchEmployees(String keyword){
        List<WorkSearchModle> list = new ArrayList<WorkSearchModle>();
        // Employees must have both isEmployee and isBundled set to '1'. Unlike the other two
        // searches, this one sorts by code.
        Cursor cursor = mDbOperator.query("v30_md_organization", null, "isEmployee = '1' and isBundled = '1' and name like ?",
                new String[] {"%"+keyword+"%"}, null, null, "code asc");
        if(cursor != null){
            while(cursor.moveToNext()) {
                WorkSearchModle workSearchModle = new WorkSearchModle();
                workSearchModle.setCode(cursor.getString(cursor.getColumnIndex("code")));
                workSearchModle.setName(cursor.getString(cursor.getColumnIndex("name")));
                workSearchModle.setTypeName("人员");
                workSearchModle.setType("employee");

                list.add(workSearchModle);
            }
            cursor.close();
        }
        return list;
    }

}
