/*
 * Holds one order's header data, identifiers, employee, customer, times, money, counts and status
 * flags, together with a list of per-customer items. Every scalar field is a String, money and
 * counts included, so callers must parse them before doing arithmetic. Many fields have only
 * setters and cannot be read back through this class.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.List;

public class OrderSummary implements Serializable {

    /**
     * An explicit version id lets fields be added or removed while older serialized forms stay
     * readable, but changing a field's type still breaks them.
     */
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String orderCode;
    private String employeeCode;
    private String employeeName;
    private String customerCode;
    private String customerName;
    private String createTime;
    private String lastUpdateTime;
    /**
     * Money values are kept as text, so they must be parsed before they are summed or compared.
     */
    private String orderSumMoney;
    private String orderCount;
    private String productCount;
    private String totalMoney;
    /**
     * The level, examine status, gift and discount values are stored exactly as given, and no
     * allowed values are checked here.
     */
    private String custLevels;
    private String examineStatus;
    private String hasGift;
    private String hasDiscount;

    /**
     * getDataList returns this same list reference, or null if no list was ever set.
     */
    private List<OrderCustomerItem> dataList;

    /**
     * Leaves every field null until it is set.
     */
    public OrderSummary() {
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getOrderSumMoney() {
        return orderSumMoney;
    }

    public void setOrderSumMoney(String orderSumMoney) {
        this.orderSumMoney = orderSumMoney;
    }

    public void setCustLevels(String custLevels) {
        this.custLevels = custLevels;
    }

    public void setExamineStatus(String examineStatus) {
        this.examineStatus = examineStatus;
    }

    public void setHasGift(String hasGift) {
        this.hasGift = hasGift;
    }

    public void setHasDiscount(String hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public List<OrderCustomerItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<OrderCustomerItem> dataList) {
        this.dataList = dataList;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * The product count is taken as a string here, whereas OrderCustomerItem keeps an int count.
     */
    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

}
