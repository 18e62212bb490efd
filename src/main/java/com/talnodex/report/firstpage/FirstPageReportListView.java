/*
 * Extends ListView so that two cards can swap places and the list then scrolls to bring the moved
 * card near the middle of the screen. moveItem swaps the entries in the adapter's shared list and
 * refreshes the adapter. It then posts a scroll task, so scrolling runs only after the list has
 * laid itself out again. scrollToItem adds up the heights of the card views that are already bound
 * to pick a top offset, then redraws the card once the smooth scroll has had time to finish.
 */
package com.talnodex.report.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class FirstPageReportListView extends ListView {

    private FirstPageReportAdapter adapter;

    public FirstPageReportListView(Context context) {
        super(context);
    }

    public FirstPageReportListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FirstPageReportListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for any other adapter type; moveItem and scrollToItem
        // both rely on this field being set.
        this.adapter = (FirstPageReportAdapter) adapter;
    }

    public void moveItem(int fromPos, int toPos) {
        swapItems(adapter, fromPos, toPos);
        adapter.notifyDataSetChanged();
        post(new ScrollToPositionTask(this, toPos));
    }

    private void swapItems(FirstPageReportAdapter adapter, int fromPos, int toPos) {
        ArrayList<BaseCard> items = adapter.getItems();
        BaseCard tmp = items.get(fromPos);
        items.set(fromPos, items.get(toPos));
        items.set(toPos, tmp);
    }

    public void scrollToItem(int position) {
        // A card that has not been bound to a view yet cannot be measured, so no scroll happens.
        View itemView = adapter.getItemAt(position).getView();
        if (itemView == null) {
            return;
        }
        int dividerHeight = getDividerHeight();
        int preHeight = 0;
        for (int i = 0; i < position; i++) {
            View view = adapter.getItemAt(i).getView();
            if (view != null) {
                preHeight += view.getHeight() + dividerHeight;
            }
        }

        // This is the card's offset from the top if the list started at its first row, with one
        // divider counted above it.
        int startPos = preHeight + dividerHeight;

        preHeight = 0;
        // preHeight is reused here for the total height of the rows below the card, so the card is
        // not pulled up far enough to leave empty space under the last row.
        for (int i = adapter.getCount()-1; i > position; i--) {
            View view = adapter.getItemAt(i).getView();
            if (view != null) {
                preHeight += view.getHeight() + dividerHeight;
            }
        }

        // This offset centers the card; for example, a 1000 px list and a 200 px card give 400.
        int evenCenterPos = getHeight()/2 - itemView.getHeight() / 2;
        int centerPos = 0;
        if (evenCenterPos >= startPos) {
            // 屏幕正中超过开始位置
            centerPos = startPos;
        } else if (evenCenterPos >= preHeight) {
            // Used when the rows below are shorter than the centering offset: the card's bottom is
            // placed exactly that total height above the list's bottom edge, so the last row ends
            // flush with it.
            centerPos = getHeight() - preHeight - itemView.getHeight();
        } else {
            centerPos = evenCenterPos;
        }
        smoothScrollToPositionFromTop(position + getHeaderViewsCount(), centerPos, 400);
        // The 510 ms delay leaves room for the 400 ms scroll to finish before the card is redrawn.
        postDelayed(new InvalidateViewTask(this, itemView), 510);
    }

}
