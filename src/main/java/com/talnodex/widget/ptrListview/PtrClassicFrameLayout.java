/*
 * Base for pull-to-refresh headers: each constructor asks the subclass for a header view, installs
 * it when not null and registers this object as UI handler. Position changes that cross the
 * refresh offset under touch with status 2 become pull or release events.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class PtrClassicFrameLayout extends PtrFrameLayout implements PtrUIHandler {
    private View headerView;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeaderView();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView();
    }

    private void initHeaderView() {
        headerView = createHeaderView();

        if (headerView != null) {
            setHeaderView(headerView);
            setOnUIRefreshListener(this);
        }
    }

    @Override
    public void onUIPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrPositionInfo ptrPositionInfo) {
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrPositionInfo.getCurrentPosY();
        int lastPos = ptrPositionInfo.getLastPosY();

        // Example, offset 100: a move from 120 to 90 fires the pull event, 90 to 120 the release
        // event, 90 to 95 neither; a move landing on exactly 100 fires nothing, and the crossing
        // fires on the next move past it.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                onPullToRefresh(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                onReleaseToRefresh(frame);
            }
        }
    }

    // implement by developers
    abstract public View createHeaderView();

    abstract public void onReleaseToRefresh(PtrFrameLayout frame);

    abstract public void onPullToRefresh(PtrFrameLayout frame);
}
