/*
 * Holds one page of order summaries with paging totals; only the total count and the total order
 * money are readable, and the list can only be set.
 */
package com.talnodex.entity;

import java.util.List;

public class OrderPage {

    private long totalCount;
    private long totalPages;
    private int currentPageSize;

    private long totalOrderMoney;

    private List<OrderSummary> orderList;

    public long getTotalOrderMoney() {
        return totalOrderMoney;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setOrderList(List<OrderSummary> orderList) {
        this.orderList = orderList;
    }

}
