/*
 * Receives a calendar cell click with the same arguments the AdapterView click listener got.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 日历事件点击事件
 */
public interface CalendarItemClickCallback {

    public void onItemClicked(AdapterView<?> parent, View view,
                              int position, long id);

}
