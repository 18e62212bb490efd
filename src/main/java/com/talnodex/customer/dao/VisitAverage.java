package com.talnodex.customer.dao;

/**
 * One row of the cached visit-average report (visitAverageV40); the rows are only kept and handed on.
 */
public class VisitAverage {
}
