package com.talnodex.widget.excelView;

/**
 * The table that keeps all its CHScrollViews at one horizontal offset.
 */
interface TableScrollHost {
    void setTouchingScrollView(CHScrollView view);

    CHScrollView getTouchingScrollView();

    void onScrollChanged(int scrollX);
}
