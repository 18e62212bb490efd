/*
 * Holds one contact entry for the sectioned contact list: login id, phone number, name,
 * department, avatar address, and the sort letter and section character that ContactSectionAdapter
 * uses to group rows and place headers. The fields are public and are also exposed through getters
 * and setters, which the adapter uses.
 */
package com.talnodex.adapter;

import com.talnodex.sort.SortLetterProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ContactItem implements SortLetterProvider {
	public String loginId;
	public String telephone;
	public String name;
	public String department;
	public String headUrl;
	/**
	 * Returned through SortLetterProvider; the adapter shows it as the section header and labels
	 * an empty one as group chat.
	 */
	public String sortLetter;
	/**
	 * Compared against section indexes in getPositionForSection; equal values put contacts in one
	 * group.
	 */
	public char section;
	/**
	 * Zero makes the adapter attach a dial listener to the phone icon; any other value clears the
	 * listener.
	 */
	public int type;
	
	public ContactItem()
	{
	}
	
	public void setImageOptions(DisplayImageOptions imageOptions) {
		this.imageOptions = imageOptions;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public DisplayImageOptions imageOptions;
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	@Override
	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	public char getSection() {
		return section;
	}

	public void setSection(char section) {
		this.section = section;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
