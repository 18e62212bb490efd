/*
 * One entry in the module filter list, holding a module id, where "" means all data, and a display
 * label.
 */
package com.talnodex.customer;

public class ModuleFilterItem {

	private String id;

	private String text;

	final CustomerDetailHandler owner;

	public ModuleFilterItem(CustomerDetailHandler owner) {
		this.owner = owner;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
