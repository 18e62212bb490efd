/*
 * Runs on the thread started by loadOrganizationsAsync, querying all organizations and storing the
 * list in the application's organizations field.
 */
package com.talnodex.application;

import com.talnodex.exreport.query.OrganizationQuery;

class OrganizationLoader implements Runnable {
    final SOSApplication app;

    OrganizationLoader(SOSApplication application) {
        this.app = application;
    }

    @Override
    public void run() {
        OrganizationQuery query = new OrganizationQuery(SOSApplication.getAppContext());
        app.organizations = query.queryAllOrganizations();
    }
}
