/*
 * Calendar-day cell for a visit plan. It holds one date in calendar, display flags (selected,
 * today, gray, has event) and plan, customer and employee codes with a type. Equality, week
 * navigation and date text all go through calendar, and copy builds a new cell with a fresh
 * Calendar at the same time. Instances travel in a Parcel in a fixed field order, with the
 * Calendar sent as a Serializable.
 */
package com.talnodex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VisitPlanEntity implements Parcelable {
	
	/**
	 * Shared formatter used by formatDate and getDateText; the pattern yields a four-digit year,
	 * two-digit month and two-digit day.
	 */
	public final static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	public boolean isSelected = false;
	public boolean hasEvent;
	public boolean isToday;
	public boolean isGray;
	
	/**
	 * Day of the month, set by the Date constructor. equals returns false while it is 0.
	 */
	public int day;
	public Calendar calendar = Calendar.getInstance();
	public boolean getHasEvent() {
		return hasEvent;
	}

	public void setHasEvent(boolean hasEvent) {
		this.hasEvent = hasEvent;
	}

	String employeeCodes;
	String code;
	String planDate;
	String customerCodes;
	/**
	 * Defaults to "0" and is copied and parcelled with the other codes.
	 */
	String type="0";
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPlanDate() {
		return planDate;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public String getCustomerCodes() {
		return customerCodes;
	}

	public void setCustomerCodes(String customerCodes) {
		this.customerCodes = customerCodes;
	}


	public void setIsToday(boolean isToday) {
		this.isToday = isToday;
	}

	public String getEmployeeCodes() {
		return employeeCodes;
	}

	public void setEmployeeCodes(String employeeCodes) {
		this.employeeCodes = employeeCodes;
	}
	
	public void setDay(int day) {
		this.day = day;
	}
	public void setIsGray(boolean isGray){
		this.isGray = isGray;
	}
	public VisitPlanEntity(){}
	
	
	/**
	 * Sets calendar to the given date and day to its day of the month (1 to 31).
	 */
	public VisitPlanEntity(Date date){
		calendar.setTime(date);
		day = calendar.get(Calendar.DATE);
	}
	
	@Override
	public boolean equals(Object o){
		if(day > 0 && calendar != null && o != null && o instanceof VisitPlanEntity){
			Calendar calendar2 = ((VisitPlanEntity) o).calendar;
			return calendar.equals(calendar2);
		}
		return false;
	}
	
	@Override
	public Object clone(){
		return copy();
	}
	
	@Override
	public String toString(){
		return "{日期:"+formatDate(calendar)+", isSelected:"+isSelected+", isGray:"+ isGray+", hasEvent:" + hasEvent+"}";
	}
	
	/**
	 * Returns a new Calendar and leaves the argument unchanged. Adding to DAY_OF_YEAR rolls across
	 * months and years, so adding 7 days to the 28th of a 31-day month gives the 4th of the next
	 * month.
	 */
	public static Calendar addDays(Calendar calendar, int days){
		Calendar calendar2= Calendar.getInstance();
		calendar2.setTime(calendar.getTime());
		calendar2.add(Calendar.DAY_OF_YEAR, days);
		return calendar2;
	}
	
	public Calendar getNextWeek(){
		return addDays(calendar, 7);
	}
	
	public Calendar getPreviousWeek(){
		return addDays(calendar, -7);
	}
	
	/**
	 * Goes through the Date constructor, so day is recomputed from calendar. employeeCodes is not
	 * copied and stays null on the copy.
	 */
	public VisitPlanEntity copy(){
		VisitPlanEntity calendarDate = new VisitPlanEntity(calendar.getTime());
		calendarDate.hasEvent = hasEvent;
		calendarDate.isGray = isGray;
		calendarDate.isSelected = isSelected;
		calendarDate.isToday = isToday;
		calendarDate.customerCodes = this.customerCodes;
		calendarDate.type = this.type;
		calendarDate.code = this.code;
		calendarDate.planDate = this.planDate;
		return calendarDate;
	}

	public static String formatDate(Calendar calendar)
	{
		Date date = calendar.getTime();
		return dateFormatter.format(date);
	}
	
	public String getDateText(){
		return formatDate(calendar);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(planDate);
		dest.writeString(customerCodes);
		dest.writeByte((byte) (isToday ? 1 : 0));
		dest.writeByte((byte) (hasEvent ? 1 : 0));
		dest.writeString(employeeCodes);
		dest.writeString(type);
		dest.writeInt(day);
		dest.writeByte((byte) (isGray ? 1 : 0));
		dest.writeByte((byte) (isSelected ? 1 : 0));
		// The Calendar is written as a Serializable and read back with a cast.
		dest.writeSerializable(calendar);
	}

	public static final Parcelable.Creator<VisitPlanEntity> CREATOR = new VisitPlanEntityCreator();

	/**
	 * Replaces the Calendar made by the field initializer with the parcelled one, reading in write
	 * order.
	 */
	protected VisitPlanEntity(Parcel in) {
		code = in.readString();
		planDate = in.readString();
		customerCodes = in.readString();
		isToday = in.readByte() != 0;
		hasEvent = in.readByte() !=0;
		employeeCodes = in.readString();
		type = in.readString();
		day = in.readInt();
		isGray = in.readByte() != 0;
		isSelected = in.readByte() !=0;
		calendar = (Calendar)in.readSerializable();
	}
}
