package com.talnodex.dao;

/**
 * The enterprise ranking and the enterprise and industry averages of the visit report; the same
 * fields as the location report's GrayPointSort.
 */
public class VisitPointSort extends GrayPointSort {
}
