package com.talnodex.report.view;

/**
 * Turns a chart value into the text drawn for it.
 */
public interface ValueFormatter {
    String format(float value);
}
