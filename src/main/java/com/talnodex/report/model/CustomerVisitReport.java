package com.talnodex.report.model;

import java.io.Serializable;
import java.util.List;

/**
 * The customer-visit analysis (v43CustomerVisitReport): head figures, the visited-share trend,
 * the ranking of departments and people, the visit-rate pie and the customer ranking.
 */
public class CustomerVisitReport implements Serializable {
    private MainSummary mainSummary;
    private List<VisitTrendPoint> trendPoints;
    private List<CustomerItem> customerItems;
    private List<VisitRateItem> visitRates;
    private List<CustomerVisitStat> visitStats;

    public MainSummary getMainSummary() {
        return mainSummary;
    }

    public List<VisitTrendPoint> getTrendPoints() {
        return trendPoints;
    }

    public List<CustomerItem> getCustomerItems() {
        return customerItems;
    }

    public List<VisitRateItem> getVisitRates() {
        return visitRates;
    }

    public List<CustomerVisitStat> getVisitStats() {
        return visitStats;
    }
}
