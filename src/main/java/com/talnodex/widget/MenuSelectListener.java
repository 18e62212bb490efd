package com.talnodex.widget;

public interface MenuSelectListener {
    void onSelect(int position);
}
