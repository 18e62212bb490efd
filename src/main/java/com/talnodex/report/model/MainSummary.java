package com.talnodex.report.model;

import java.io.Serializable;

/**
 * Head figures of the customer-visit analysis: visited share in percent and visits per person.
 */
public class MainSummary implements Serializable {
    private String visitSum;
    private String visitPerPerson;

    public String getVisitSum() {
        return visitSum;
    }

    public void setVisitSum(String visitSum) {
        this.visitSum = visitSum;
    }

    public String getVisitPerPerson() {
        return visitPerPerson;
    }

    public void setVisitPerPerson(String visitPerPerson) {
        this.visitPerPerson = visitPerPerson;
    }
}
