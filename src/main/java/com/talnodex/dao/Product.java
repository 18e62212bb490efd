package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of the product list.
 */
public class Product implements Parcelable {

	private String code;
	private String name;
	private String supply_price;

	public Product() {
	}

	protected Product(Parcel in) {
		code = in.readString();
		name = in.readString();
		supply_price = in.readString();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSupply_price(String supply_price) {
		this.supply_price = supply_price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(supply_price);
	}

	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel source) {
			return new Product(source);
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};
}
