/*
 * Parcelable record of one customer visit row, carrying the customer, visit times, comment, goods,
 * visit and expansion flags and a temporary-visit marker. writeToParcel and the Parcel constructor
 * must write and read the fields in exactly the same order and with matching types. If either side
 * changes alone, every later field is read from the wrong position.
 */
package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitCustomerEntity implements Parcelable {

	private Customer customer;

	private boolean isVisit;
	
	private String promotionNum;
	
	private String startTime;
	
	private String endTime;
	
	private String comment;
	
	private String goodName;
	
	private boolean isExpand;
	
	private String tempVisitFalg;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public boolean isVisit() {
		return isVisit;
	}

	public void setVisit(boolean isVisit) {
		this.isVisit = isVisit;
	}

	public String getPromotionNum() {
		return promotionNum;
	}

	public void setPromotionNum(String promotionNum) {
		this.promotionNum = promotionNum;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	
	

	public String getTempVisitFalg() {
		return tempVisitFalg;
	}

	public void setTempVisitFalg(String tempVisitFalg) {
		this.tempVisitFalg = tempVisitFalg;
	}

	/**
	 * Empty constructor for building an entity through its setters.
	 */
	public VisitCustomerEntity() {
		
	}

	/** 
    * Parcelable的实现
    **/
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The customer is written as a nested Parcelable, which requires Customer to implement
		// Parcelable; null is allowed.
		dest.writeParcelable(customer, flags);
		// Booleans go into the parcel as one byte each, 1 or 0.
		dest.writeByte((byte) (isVisit ? 1 : 0));
		dest.writeString(promotionNum);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(comment);
		dest.writeString(goodName);
		dest.writeByte((byte) (isExpand ? 1 : 0));
		dest.writeString(tempVisitFalg);
	}
	
	/**
	 * Framework entry point for rebuilding entities and arrays from a Parcel, for example when one
	 * is passed through an Intent.
	 */
	public static final Parcelable.Creator<VisitCustomerEntity> CREATOR = new Creator<VisitCustomerEntity>() {

		@Override
		public VisitCustomerEntity createFromParcel(Parcel source) {
			return new VisitCustomerEntity(source);
		}

		@Override
		public VisitCustomerEntity[] newArray(int size) {
			return new VisitCustomerEntity[size];
		}
	};

	/**
	 * Package-private so that outside code builds the entity from a Parcel through CREATOR. Reads
	 * the fields in writeToParcel's order.
	 */
	VisitCustomerEntity(Parcel in) {
		// Customer's class loader is needed to find the nested Parcelable's own creator.
		customer = in.readParcelable(Customer.class.getClassLoader());
		// Any nonzero byte reads back as true.
		isVisit = in.readByte() != 0;
		promotionNum = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		comment = in.readString();
		goodName = in.readString();
		isExpand = in.readByte() != 0;
		tempVisitFalg = in.readString();
	}
}
