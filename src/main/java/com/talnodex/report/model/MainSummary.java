package com.talnodex.report.model;

/**
 * Head figures of the customer-visit analysis: visited share in percent and visits per person.
 */
public class MainSummary {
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
