/*
 * Reads rows of the local v30_md_customer table into CustomerInfo objects through the DbOperator
 * instance taken in the constructor. Both query methods walk a cursor, map each row with
 * readCustomer and close the cursor in a finally block. For dealer rows, readCustomer runs further
 * queries: it replaces the herd counts with sums over rows whose disCode equals the dealer's code,
 * and it resolves two fields through the dictionary table.
 */
package com.talnodex.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.List;

@TargetApi(9)
public class CustomerDao {

    private DbOperator dbHelper;
    private Context context;

    public CustomerDao(Context context) {
        this.context = context;
        dbHelper = DbOperator.getInstance(this.context);
    }

    /**
     * Runs caller-built SQL and maps each row. Any exception is printed, and the rows read before
     * it are still returned, so a failure shows up as a shorter or empty list rather than a throw.
     */
    public List<CustomerInfo> queryBySql(String sql) {
        List<CustomerInfo> list = new ArrayList<CustomerInfo>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery(sql);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    CustomerInfo customer = readCustomer(cursor);
                    list.add(customer);
                    cursor.moveToNext();
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same cursor walk as queryBySql, over the whole table with no condition.
     */
    public List<CustomerInfo> queryAllCustomers() {
        List<CustomerInfo> list = new ArrayList<CustomerInfo>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery("SELECT * FROM v30_md_customer");
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    CustomerInfo customer = readCustomer(cursor);
                    list.add(customer);
                    cursor.moveToNext();
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Maps the current cursor row without moving the cursor; the calling loop advances it.
     */
    private CustomerInfo readCustomer(Cursor cursor) {
        CustomerInfo customer = new CustomerInfo();
        customer.setName(cursor.getString(cursor.getColumnIndex("name")));
        customer.setCode(cursor.getString(cursor.getColumnIndex("code")));
        customer.setType(cursor.getString(cursor.getColumnIndex("type")));
        customer.setAddress(cursor.getString(cursor.getColumnIndex("address")));

        // 母猪和育肥猪
        String sowAmount = cursor.getString(cursor.getColumnIndex("sowAmount"));
        // A null or empty count keeps the CustomerInfo default. Non-numeric text throws
        // NumberFormatException, which the query methods catch outside their loop, so reading
        // stops at that row.
        if (sowAmount != null && !sowAmount.isEmpty()) {
            customer.setSowAmount(Integer.parseInt(sowAmount));
        }
        String fatAmount = cursor.getString(cursor.getColumnIndex("fatAmount"));
        if (fatAmount != null && !fatAmount.isEmpty()) {
            customer.setFatAmount(Integer.parseInt(fatAmount));
        }
        // For a dealer, the row's own counts are overwritten: column 0 is the sow sum, 1 the
        // fattening-pig sum and 2 the number of bound rows. For example, three bound farmers with
        // 10, 0 and 5 sows give a sow amount of 15 and a farmer count of 3.
        if (customer.getType().equals("dis")) {
            Cursor cs = dbHelper
                    .rawQuery("select sum(sowAmount),sum(fatAmount),count(*) from v30_md_customer where disCode="
                            + DatabaseUtils.sqlEscapeString(String.valueOf(customer.getCode())));
            if (cs != null && cs.moveToFirst()) {
                customer.setSowAmount(cs.getInt(0));
                customer.setFatAmount(cs.getInt(1));
                customer.setFarmerCount(cs.getInt(2));
            }

            // 经销商的专营/非专营和资金实力
            customer.setUniqueSale(getDictionaryText(cursor.getString(cursor.getColumnIndex("isUniqueSale"))));
            customer.setFundAbility(getDictionaryText(cursor.getString(cursor.getColumnIndex("fundAbility"))));

            cs.close();
        }

        // 客户状态
        customer.setCustomerStatus(cursor.getString(cursor.getColumnIndex("customerStatus")));

        // 客户坐标
        String coords = cursor.getString(cursor.getColumnIndex("coordinate"));
        // The text is split on commas; the first part becomes longitude and the second latitude,
        // so "113.5,23.1" gives longitude 113.5 and latitude 23.1.
        String[] strCoord = coords.split(",");
        double[] k = {Double.parseDouble(strCoord[0]), Double.parseDouble(strCoord[1])};
        customer.setLongitude(k[0]);
        customer.setLatitude(k[1]);

        return customer;
    }

    /**
     * Returns the text column of the first v30_md_ent_dictionary row whose code matches, passed as
     * a bound argument. A null code or no match returns an empty string.
     */
    private String getDictionaryText(String code) {
        String result = "";
        if (code == null) {
            return result;
        }

        Cursor cs = dbHelper.query("v30_md_ent_dictionary", null, "code=?",
                new String[]{code}, null, null, null);
        if (cs != null) {
            if (cs.moveToFirst()) {
                result = cs.getString(cs.getColumnIndex("text"));
            }

            cs.close();
        }

        return result;
    }
}
