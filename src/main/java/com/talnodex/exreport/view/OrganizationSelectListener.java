/*
 * Receives popup choices: OK reports a group's list and then its organization, while a staff tap
 * reports only that member.
 */
package com.talnodex.exreport.view;

import com.talnodex.exreport.dao.Organization;

import java.util.ArrayList;

public interface OrganizationSelectListener {

    void onOrganizationSelected(Organization organization);

    void onOrganizationListSelected(ArrayList<Organization> organizations);

}
