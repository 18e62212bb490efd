package com.talnodex.chart;

/**
 * A dealer ("dis") or farmer ("cus") of v30_md_customer on the distribution map: its herd sizes,
 * a dealer's bound farmers, status and position. Two are equal when their codes are.
 */
public class CustomerInfo {
    private String name;
    private String code;
    private String type;
    private String address;
    private int sowAmount;
    private int fatAmount;
    private int farmerCount;
    private String uniqueSale;
    private String fundAbility;
    private String customerStatus;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSowAmount() {
        return sowAmount;
    }

    public void setSowAmount(int sowAmount) {
        this.sowAmount = sowAmount;
    }

    public int getFatAmount() {
        return fatAmount;
    }

    public void setFatAmount(int fatAmount) {
        this.fatAmount = fatAmount;
    }

    public int getFarmerCount() {
        return farmerCount;
    }

    public void setFarmerCount(int farmerCount) {
        this.farmerCount = farmerCount;
    }

    public String getUniqueSale() {
        return uniqueSale;
    }

    public void setUniqueSale(String uniqueSale) {
        this.uniqueSale = uniqueSale;
    }

    public String getFundAbility() {
        return fundAbility;
    }

    public void setFundAbility(String fundAbility) {
        this.fundAbility = fundAbility;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomerInfo && code != null && code.equals(((CustomerInfo) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
