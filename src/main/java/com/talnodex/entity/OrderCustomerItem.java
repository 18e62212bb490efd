/*
 * Describes one customer's order entry: customer code and name, summed order amount and product
 * count. Unlike OrderSummary, this class does not implement Serializable.
 */
package com.talnodex.entity;

public class OrderCustomerItem {
    private String imageUrl;
    private String customerCode;
    private String customerName;
    /**
     * The amount and the count are ints here, while OrderSummary keeps its money and counts as
     * strings.
     */
    private int orderSumAmount;
    private int productCount;

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getOrderSumAmount() {
        return orderSumAmount;
    }

    public void setOrderSumAmount(int orderSumAmount) {
        this.orderSumAmount = orderSumAmount;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

}
