package com.talnodex.exreport.widget;

public interface ActionSheetListener {
    void onSelect(int index);
}
