/*
 * Accessibility support for VerticalViewPager. It reports the pager as a ViewPager and marks it
 * scrollable only when there is more than one page. It fills scroll events with page data, and it
 * offers and performs one-page forward and backward scroll actions. It reads the pager's adapter
 * and currentItem directly and uses canScroll to decide which directions exist.
 */
package com.talnodex.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat
{
    final VerticalViewPager pager;

    PagerAccessibilityDelegate(final VerticalViewPager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onInitializeAccessibilityEvent(final View host, final AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(host, event);

        // Reporting the ViewPager class name lets accessibility services treat this pager like the
        // standard one.
        event.setClassName(ViewPager.class.getName());

        final AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
        record.setScrollable(hasMultiplePages());
        // Scroll events report the page count, with the current page as both the start and the end
        // index; with no adapter these fields stay unset.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.adapter != null)
        {
            record.setItemCount(pager.adapter.getCount());
            record.setFromIndex(pager.currentItem);
            record.setToIndex(pager.currentItem);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfoCompat info)
    {
        super.onInitializeAccessibilityNodeInfo(host, info);

        info.setClassName(ViewPager.class.getName());
        info.setScrollable(hasMultiplePages());

        // canScroll(1) checks for a next page and canScroll(-1) for a previous one; only the
        // directions that are available are offered.
        if (pager.canScroll(1))
        {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScroll(-1))
        {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(final View host, final int action, final Bundle args)
    {
        // Actions the base delegate handles win; only the two scroll actions are handled here.
        if (super.performAccessibilityAction(host, action, args))
        {
            return true;
        }

        switch (action)
        {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                if (pager.canScroll(1))
                {
                    // Moves exactly one page, e.g. from page 2 to page 3 going forward.
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
                return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                if (pager.canScroll(-1))
                {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
                return false;
        }
        return false;
    }

    private boolean hasMultiplePages()
    {
        // False when there is no adapter, or when it has zero pages or one page.
        return pager.adapter != null && pager.adapter.getCount() > 1;
    }
}
