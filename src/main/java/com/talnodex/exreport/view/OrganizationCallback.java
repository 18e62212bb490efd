/*
 * Callback through which the organization popup reports a chosen member, a trajectory request for
 * a member, or a confirmed group.
 */
package com.talnodex.exreport.view;

import com.talnodex.exreport.dao.Organization;

import java.util.ArrayList;

public interface OrganizationCallback {
	void onTrajectoryRequested(Organization org);
	void onOrganizationSelected(Organization org);
	void onGroupSelected(ArrayList<Organization> group);
}
