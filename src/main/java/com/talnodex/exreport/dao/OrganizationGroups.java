/*
 * Pairs a flat list of organizations with a list of groups, each group itself a list. Both start
 * empty and the getters return the live lists, so callers fill them in place; nothing here keeps
 * the two consistent.
 */
package com.talnodex.exreport.dao;

import java.util.ArrayList;

public class OrganizationGroups {
	
	private ArrayList<Organization> organizations = new ArrayList<Organization>();
	private ArrayList<ArrayList<Organization>> groups = new ArrayList<ArrayList<Organization>>();
	public ArrayList<Organization> getOrganizations() {
		return organizations;
	}
	public void setOrganizations(ArrayList<Organization> organizations) {
		this.organizations = organizations;
	}
	public ArrayList<ArrayList<Organization>> getGroups() {
		return groups;
	}
	public void setGroups(ArrayList<ArrayList<Organization>> groups) {
		this.groups = groups;
	}
	

}
