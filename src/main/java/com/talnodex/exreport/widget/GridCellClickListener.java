/*
 * Turns a click on a grid cell into a row and column index. It locates the cell within its row and
 * the row within the grid. It then passes both indices, with the matching dateTexts entry, to the
 * calendar's dateSelectedListener.
 */
package com.talnodex.exreport.widget;

import android.view.View;
import android.view.ViewGroup;

// 表格点击事件
class GridCellClickListener implements View.OnClickListener
{
    final KCalendar calendar;

    GridCellClickListener(KCalendar calendar)
    {
        this.calendar = calendar;
    }

    public void onClick(View view)
    {
        // The cell's parent must be a row and the row's parent the grid. For example, the third
        // cell of the second row gives rows 1, cols 2. An index that is not found stays 0.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        int cols = 0;
        for (int i = 0; i < viewGroup.getChildCount(); ++i)
        {
            if (view.equals(viewGroup.getChildAt(i)))
            {
                cols = i;
                break;
            }
        }
        int rows = 0;
        ViewGroup viewParentGroup = (ViewGroup) viewGroup.getParent();
        for (int i = 0; i < viewParentGroup.getChildCount(); ++i)
        {
            if (viewGroup.equals(viewParentGroup.getChildAt(i)))
            {
                rows = i;
                break;
            }
        }
        if (calendar.dateSelectedListener != null) {
            calendar.dateSelectedListener.onDateSelected(rows, cols,
                    this.calendar.dateTexts[rows][cols]);
        }
    }
}
