package com.talnodex.report.module.customer;

import android.os.Handler;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DepartmentStat;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.report.module.ReportSift;
import com.talnodex.util.OrgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the department rows of the customer level reports from per-department stats: names,
 * types and staff counts come from the organization tree; the chosen department (sift.code) goes
 * first, the others follow by count, highest first.
 */
public class CustomerLevelPresenter {
    private Handler handler;
    private ReportSift sift;

    public CustomerLevelPresenter(Handler handler, ReportSift sift) {
        this.handler = handler;
        this.sift = sift;
    }

    public ReportSift getSift() {
        return sift;
    }

    public ReportSift getData() {
        return sift;
    }

    public List<DepartmentStat> sortStats(Map<String, DepartmentStat> stats) {
        return buildRows(stats, true);
    }

    /**
     * @param sort order the rows after the chosen department by count (new customers, or the
     *             total when no count was set), highest first
     */
    public List<DepartmentStat> buildRows(Map<String, DepartmentStat> stats, boolean sort) {
        List<Organization> organizations = SOSApplication.getInstance().getOrganizations();
        ArrayList<DepartmentStat> rows = new ArrayList<DepartmentStat>();
        DepartmentStat self = null;
        for (Map.Entry<String, DepartmentStat> e : stats.entrySet()) {
            DepartmentStat stat = e.getValue();
            stat.setCode(e.getKey());
            Organization org = OrgUtils.findByCodeFirstMatch(e.getKey(), organizations);
            if (org != null) {
                stat.setName(org.getName());
                stat.setType(org.getIsEmployee());
                if ("0".equals(org.getIsEmployee())) {
                    ArrayList<Organization> leaves = OrgUtils.collectLeaves(org.getCode(), null, organizations);
                    stat.setEmployeeCount(leaves == null ? 0 : leaves.size());
                } else {
                    stat.setEmployeeCount(1);
                }
            } else if (stat.getName() == null) {
                stat.setName(e.getKey());
                stat.setType("1");
            }
            if (sift != null && e.getKey().equals(sift.code)) {
                self = stat;
            } else {
                rows.add(stat);
            }
        }
        if (sort) {
            Collections.sort(rows, new DepartmentStatComparator());
        }
        if (self != null) {
            rows.add(0, self);
        }
        return rows;
    }
}
