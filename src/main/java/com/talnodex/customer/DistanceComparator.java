/*
 * Orders customers for the nearby list: top customers come first, ordered by ascending
 * top_createon, and the rest follow by ascending distance. Both values are strings that are parsed
 * on every comparison, so they must hold integers.
 */
package com.talnodex.customer;

import com.talnodex.dao.CustomerModle;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final CustomerService manager;

    DistanceComparator(CustomerService service) {
        manager = service;
    }

    public int compare(Object o1, Object o2) {
        return compareCustomers((CustomerModle) o1, (CustomerModle) o2);
    }

    public int compareCustomers(CustomerModle first, CustomerModle second) {
        int result;
        if (first.isTop() && !second.isTop()) {
            result = -1;
        } else if (first.isTop() && second.isTop()) {
            long firstTime = Long.parseLong(first.getTopCreateon());
            long secondTime = Long.parseLong(second.getTopCreateon());
            // Compares explicitly rather than subtracting, since the long difference of two times
            // could not be returned as an int.
            result = firstTime < secondTime ? -1 : (firstTime == secondTime ? 0 : 1);
        } else if (!first.isTop() && second.isTop()) {
            result = 1;
        } else {
            // Distances 120 and 450 give -330, so the customer at 120 sorts first.
            result = Integer.parseInt(first.getDistance()) - Integer.parseInt(second.getDistance());
        }

        return result;
    }
}
