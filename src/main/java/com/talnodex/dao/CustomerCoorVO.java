package com.talnodex.dao;

/**
 * A customer placed on the coordinate map; the A_ fields describe a dealer, the F_ fields a farmer.
 */
public class CustomerCoorVO {

	private String latitude;
	private String longitude;
	private String type;
	private String A_name;
	private String A_code;
	private String F_name;
	private String F_code;
	private String A_isUniqueSale;
	private String A_amountFarmer;
	private String A_amountStock;
	private String A_fundAbility;
	private String F_amountStock;
	private String F_stageCode;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getA_name() {
		return A_name;
	}

	public void setA_name(String A_name) {
		this.A_name = A_name;
	}

	public String getA_code() {
		return A_code;
	}

	public void setA_code(String A_code) {
		this.A_code = A_code;
	}

	public String getF_name() {
		return F_name;
	}

	public void setF_name(String F_name) {
		this.F_name = F_name;
	}

	public String getF_code() {
		return F_code;
	}

	public void setA_isUniqueSale(String A_isUniqueSale) {
		this.A_isUniqueSale = A_isUniqueSale;
	}

	public void setA_amountFarmer(String A_amountFarmer) {
		this.A_amountFarmer = A_amountFarmer;
	}

	public void setA_amountStock(String A_amountStock) {
		this.A_amountStock = A_amountStock;
	}

	public void setA_fundAbility(String A_fundAbility) {
		this.A_fundAbility = A_fundAbility;
	}

	public void setF_amountStock(String F_amountStock) {
		this.F_amountStock = F_amountStock;
	}

	public void setF_stageCode(String F_stageCode) {
		this.F_stageCode = F_stageCode;
	}

	public String getA_amountStock() {
		return A_amountStock;
	}

	public String getF_amountStock() {
		return F_amountStock;
	}
}
