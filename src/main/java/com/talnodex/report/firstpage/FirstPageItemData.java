/*
 * Defines what a home-page bar chart card supplies: its texts, data points, card type, bar color,
 * new-item flag and an optional value formatter.
 */
package com.talnodex.report.firstpage;

import com.talnodex.report.view.ValueFormatter;

import java.util.List;

public interface FirstPageItemData {
	/*维护首页列表数据项字段*/
    String getTitle();
    String getLeftText1();
    String getLeftText2();
    String getRightNumber();
    String getRightText();

    List<ReportDataPoint> getItems();

    int getType();
    int getColor4();
    boolean isNewItem();
    ValueFormatter getFormatter();
}
