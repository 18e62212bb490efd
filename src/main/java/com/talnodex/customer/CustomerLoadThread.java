/*
 * Builds the list of customers near a given point on a worker thread and posts it to the service's
 * listener as message code 65558. It first records the point on the service. It then queries
 * view_customer, limited to customers linked to the given employee codes when any are passed. Rows
 * within 3000 of the point, or marked top, are kept and sorted with DistanceComparator. The
 * customer currently being visited is moved to the front, and employee names are filled in before
 * posting.
 */
package com.talnodex.customer;

import android.database.Cursor;
import android.os.Message;

import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.RefEmplCustomer;
import com.talnodex.dao.config.BDPointInfo;
import com.talnodex.util.CoordinateSystem;
import com.talnodex.util.DistanceCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CustomerLoadThread extends Thread {
    final CustomerService manager;
    final BDPointInfo info;
    final List codes;

    CustomerLoadThread(CustomerService service, BDPointInfo bdpointinfo, List list) {
        manager = service;
        info = bdpointinfo;
        codes = list;
    }

    public void run() {
        manager.pointInfo = info;
        ArrayList nearbyCustomers = new ArrayList();
        ArrayList allCustomers = new ArrayList();
        String orderBy;
        String codeFilter;
        // With codes, only customers referenced by the matching employees are read, and no
        // ordering is requested because the list is re-sorted later.
        if (codes != null && codes.size() > 0) {
            List employeeCodes = manager.employeeDao.listEmployeeCodesIn(codes);
            List refs = manager.customerEmployeeRef.queryCustomerRefs(employeeCodes);
            StringBuilder builder = new StringBuilder("code in (");
            if (refs != null && refs.size() > 0) {
                for (int i = 0; i < refs.size(); i++) {
                    builder.append("'").append(((RefEmplCustomer) refs.get(i)).getCustomerCode()).append("'");
                    builder.append(",");
                }
                // Drops the trailing comma, so refs c1 and c2 give "code in ('c1','c2') and ".
                codeFilter = builder.substring(0, builder.length() - 1) + ") and ";
            } else {
                // With no refs the list stays empty, giving "code in () and ".
                codeFilter = builder.toString() + ") and ";
            }
            orderBy = null;
        } else {
            // Without codes, every qualifying row is read, newest top_createon first.
            orderBy = "top_createon desc";
            codeFilter = "";
        }
        // A row qualifies when it is labelled and has a coordinate, or when it carries a top time;
        // codeFilter already ends with its own "and".
        Cursor cursor = manager.mDbOperator.query("view_customer", null,
                codeFilter + "((is_label='1' and coordinate is not null) or top_createon is not null)", null, null, null, orderBy);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                allCustomers.add(manager.buildCustomer(cursor));
            }
        }
        // Walks the rows backwards, so nearbyCustomers receives them in reverse query order before
        // sorting.
        for (int j = allCustomers.size() - 1; j >= 0; j--) {
            CustomerModle customer = (CustomerModle) allCustomers.get(j);
            // The longitude and latitude are stored as strings on the customer and are parsed
            // here; the distance is an int computed in WGS84.
            int distance = DistanceCalculator.calculateDistance(info.getLongitude(), info.getLatitude(), Double.parseDouble(customer.getLongitude()), Double.parseDouble(customer.getLatitude()), CoordinateSystem.WGS84);
            // Top customers are kept at any distance; other customers are kept only when closer
            // than 3000.
            if (distance < 3000 || customer.isTop()) {
                // Stored as a string because DistanceComparator parses it back with
                // Integer.parseInt.
                customer.setDistance("" + distance);
                nearbyCustomers.add(customer);
            }
        }

        Collections.sort(nearbyCustomers, new DistanceComparator(manager));
        String visitingCode = VisitPlanTools.getVisitingCustomerCode("");
        // An empty code means no visit is in progress, and the sorted order stands.
        if (!visitingCode.isEmpty()) {
            int count = nearbyCustomers.size();
            for (int k = 0; k < count; k++) {
                CustomerModle customer = (CustomerModle) nearbyCustomers.get(k);
                // Only the first match is removed, and the break stops the loop before it can
                // index past the shortened list.
                if (customer.getCode().equals(visitingCode)) {
                    nearbyCustomers.remove(customer);
                    break;
                }
            }

            // The visiting customer is reloaded by code and placed first even if it was not in the
            // nearby list.
            nearbyCustomers.add(0, manager.getCustomerByCode(visitingCode));
        }
        manager.fillEmployeeNames(nearbyCustomers);
        Message message = new Message();
        message.what = 65558;
        message.obj = nearbyCustomers;
        if (manager.mHandlerListener != null) {
            manager.mHandlerListener.onResult(message);
        }
    }
}
