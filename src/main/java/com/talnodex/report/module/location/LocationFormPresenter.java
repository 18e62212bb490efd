/*
 * Turns work statistics into form rows. Each input becomes one row carrying its rate, work days,
 * organization name and per-key counts; the rows are sorted by count, largest first, and a summed
 * total row named "合计" is put first. The constructor fills the shared ReportSift from the current
 * employee, so the sift is set before any rows are built.
 */
package com.talnodex.report.module.location;

import android.os.Handler;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DepartmentWorkStatistics;
import com.talnodex.entity.WorkStatistics;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.report.module.ReportSift;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationFormPresenter {
    private DbOperator dataHelper = null;
    private ReportSift sift;

    private Handler handler;
    private String employeeCode;

    public LocationFormPresenter(Handler handler,ReportSift sift) {
        this.handler = handler;
        this.sift = sift;
        dataHelper = DbOperator
                .getInstance(SOSApplication.getInstance());
        initSift();
    }

    /**
     * With isOwner set, the sift switches to the employee's parent organization, taking its code
     * and name, and gets isDept. Otherwise both flags are cleared.
     */
    private void initSift() {
        loadEmployeeCode();
        sift.code = employeeCode;
        if (sift.isOwner) {
            Organization curOrgnization = OrgUtils.findParent(sift.code,SOSApplication.getInstance().getOrganizations());
            sift.code = curOrgnization.getCode();
            sift.department = curOrgnization.getName();
            sift.isDept = true;
            sift.isOwner = true;
        } else {
            sift.isDept = false;
            sift.isOwner = false;
        }
    }

    public ReportSift getSift() {
        return sift;
    }

    /**
     * The stored employee code is used when it is not empty. Otherwise it is looked up from the
     * current account in the application's organization list.
     */
    private void loadEmployeeCode() {
        employeeCode = PreferenceHelper.getEmpCode();
        if ("".equals(employeeCode)) {
            employeeCode = OrgUtils.findCodeByKey(PreferenceHelper
                    .getCurrentAccountFromContext(SOSApplication.getInstance()),SOSApplication.getInstance().getOrganizations());
        }
    }


    /**
     * The total row always sits at index 0, followed by the input rows in count order. An empty
     * input gives just the total row.
     */
    public List<DepartmentWorkStatistics> buildFormRows(List<WorkStatistics> workStatisticses,List<Organization> organizations){

        ArrayList<DepartmentWorkStatistics> departmentWorkStatisticsList = new ArrayList<>();

        for (WorkStatistics workStatistics :workStatisticses) {
            DepartmentWorkStatistics departmentWorkStatistics = new DepartmentWorkStatistics();
            departmentWorkStatistics.setWorkExecuteRate(workStatistics.getWorkExecuteRate());
            departmentWorkStatistics.setActualWorkDays(workStatistics.getActualWorkDays());
            departmentWorkStatistics.setShouldWorkDays(workStatistics.getShouldWorkDays());

            // A row whose employee code matches no organization keeps no name.
            Organization curOrgnization = OrgUtils.findByCodeFirstMatch(workStatistics.getEmployeeCode(),organizations);
            if (curOrgnization!=null) {
                departmentWorkStatistics.setName(curOrgnization.getName());
            }

            HashMap<String,Integer> map = workStatistics.getMap();
            if(map!=null){
                for (Map.Entry<String,Integer> entry : map.entrySet()) {

                    // The "完成工作数" key is left out of every row's counts.
                    if(!"完成工作数".equals(entry.getKey())){
                        departmentWorkStatistics.addCount(entry.getKey(),entry.getValue());
                    }


                }
            }


            departmentWorkStatisticsList.add(departmentWorkStatistics);
        }

        // Sorting happens before the total is computed and inserted, so the total row stays first
        // and is not ranked.
        Collections.sort(departmentWorkStatisticsList, new FormRowComparator(this));

        // t only gathers the sums. A fresh row of type "1" copies its employee and denominator
        // counts, its rate and its filtered counts.
        DepartmentWorkStatistics t = computeTotalRow(departmentWorkStatisticsList);
        DepartmentWorkStatistics totalRow = new DepartmentWorkStatistics();
        totalRow.setType("1");
        totalRow.setEmployeeCount(t.getEmployeeCount());
        totalRow.setDenominatorCount(t.getDenominatorCount());

        HashMap<String,Integer> map = t.getMap();
        // The total rate is copied only when the summed row has a count map.
        if(map!=null){
            totalRow.setWorkExecuteRate(t.getWorkExecuteRate());
            for (Map.Entry<String,Integer> entry : map.entrySet()) {

                if(!"完成工作数".equals(entry.getKey())){
                    totalRow.addCount(entry.getKey(),entry.getValue());
                }

            }
        }


        totalRow.setName("合计");
        departmentWorkStatisticsList.add(0, totalRow);
        return departmentWorkStatisticsList;
    }



    /**
     * Sums employee counts, denominator counts and per-key counts over all rows, and derives the
     * overall rate from the summed work days. A null or empty list gives zero counts and no rate.
     */
    private DepartmentWorkStatistics computeTotalRow(ArrayList<DepartmentWorkStatistics> slist) {
        DepartmentWorkStatistics t = new DepartmentWorkStatistics();
        if (slist == null || slist.size() == 0) {

            t.setEmployeeCount(0);
            t.setDenominatorCount(0);

            return t;
        }


        int count = 0, denominatorCount = 0;
        int workExecuteRate = 0;
        int workExecuteRateTOTAL = 0;
        int shouldWorkDays = 0;
        int actualWorkDays = 0;

        for (DepartmentWorkStatistics st : slist) {


            count += st.getEmployeeCount();

            denominatorCount += st.getDenominatorCount();


            int curWorkExecuteRate = ColorAndRatioUtils.parseIntOrZero(st.getWorkExecuteRate());
            workExecuteRate += curWorkExecuteRate;

            shouldWorkDays+=st.getShouldWorkDays();
            actualWorkDays+=st.getActualWorkDays();


            LinkedHashMap<String, Integer> map = st.getMap();

            if(map!=null){
                for (Map.Entry<String,Integer> entry : map.entrySet()) {

                    if(!"完成工作数".equals(entry.getKey())){
                        t.addCount(entry.getKey(),entry.getValue());
                    }

                }
            }

        }
        // overall rate in percent: actual work days over expected work days
        workExecuteRateTOTAL = (int)((actualWorkDays*1F/(shouldWorkDays==0?1:shouldWorkDays))*1F*100);
        // The rate is stored as a string. For example, 18 actual over 20 expected days gives 0.9 ×
        // 100 = "90". When expected days are 0 the division uses 1, so the rate becomes actual
        // days times 100.
        t.setWorkExecuteRate(workExecuteRateTOTAL+"");

        t.setEmployeeCount(count);

        t.setDenominatorCount(denominatorCount);

        return t;
    }

}
