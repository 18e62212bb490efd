/*
 * One chart bar: its label, numeric value, display text and two flags.
 */
package com.talnodex.report.firstpage;

public class ReportDataPoint {
    public boolean highlighted;
    public boolean groupStart;
    public String label;
    public float value;
    public String displayText;
}
