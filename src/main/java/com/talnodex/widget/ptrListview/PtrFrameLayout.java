package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: one content child plus a header above it. Pulling the content down
 * past the refresh offset (1.2 header heights) and releasing starts a refresh; the header then
 * stays in view until refreshComplete. The UI handler follows every state and position change.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;

    private View headerView;
    private View contentView;
    private int headerHeight;
    private PtrUIHandler ptrUIHandler;
    private PtrRefreshListener refreshListener;
    private final PtrPositionInfo positionInfo = new PtrPositionInfo();
    private byte status = PTR_STATUS_INIT;
    private boolean pullRefreshEnable = true;
    private boolean keepHeaderWhenRefresh = true;
    private boolean underTouch;
    private boolean dragging;
    private float lastY;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View header) {
        if (headerView != null && header != null) {
            removeView(headerView);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        headerView = header;
        addView(header);
    }

    public void setOnUIRefreshListener(PtrUIHandler handler) {
        ptrUIHandler = handler;
    }

    public void setOnRefreshListener(PtrRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    /**
     * The refresh starts on release past the offset, not while still pulling.
     */
    public boolean isPullToRefresh() {
        return false;
    }

    public int getOffsetToRefresh() {
        return (int) (headerHeight * RATIO_OF_HEADER_TO_REFRESH);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        if (contentView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                contentView = getChildAt(i);
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findContent();
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = headerView.getMeasuredHeight();
        }
        if (contentView != null) {
            int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            contentView.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = positionInfo.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            int headerTop = top + offset - headerHeight;
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerHeight);
        }
        if (contentView != null) {
            contentView.layout(left, top + offset, left + contentView.getMeasuredWidth(),
                    top + offset + contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null || headerView == null || !pullRefreshEnable) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            underTouch = true;
            dragging = false;
            lastY = ev.getY();
            super.dispatchTouchEvent(ev);
            return true;
        case MotionEvent.ACTION_MOVE:
            float dy = (ev.getY() - lastY) / RESISTANCE;
            lastY = ev.getY();
            int current = positionInfo.getCurrentPosY();
            boolean pullDown = dy > 0 && !contentView.canScrollVertically(-1);
            boolean pushUp = dy < 0 && current > 0;
            if ((pullDown || pushUp) && status != PTR_STATUS_LOADING) {
                if (!dragging) {
                    // The content loses the gesture (no click or press state left behind).
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                dragging = true;
                movePos(Math.max(0, (int) (current + dy)));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            underTouch = false;
            if (dragging) {
                dragging = false;
                onRelease();
                return true;
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onRelease() {
        if (status == PTR_STATUS_PREPARE && positionInfo.getCurrentPosY() >= getOffsetToRefresh()) {
            startRefresh();
        } else if (status != PTR_STATUS_LOADING) {
            movePos(0);
        }
    }

    private void movePos(int to) {
        if (to == positionInfo.getCurrentPosY()) {
            return;
        }
        if (to > 0 && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            if (ptrUIHandler != null) {
                ptrUIHandler.onUIRefreshPrepare(this);
            }
        }
        positionInfo.setCurrentPos(to);
        requestLayout();
        if (ptrUIHandler != null) {
            ptrUIHandler.onUIPositionChanged(this, underTouch, status, positionInfo);
        }
        if (to == 0 && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
            status = PTR_STATUS_INIT;
            onUIResetAll();
        }
    }

    private void startRefresh() {
        status = PTR_STATUS_LOADING;
        movePos(keepHeaderWhenRefresh ? headerHeight : 0);
        if (ptrUIHandler != null) {
            ptrUIHandler.onUIRefreshBegin(this);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Starts a refresh as if the header had been pulled and released.
     */
    public void autoRefresh() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        if (ptrUIHandler != null) {
            ptrUIHandler.onUIRefreshPrepare(this);
        }
        startRefresh();
    }

    /**
     * Ends the refresh and hides the header again.
     */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        if (ptrUIHandler != null) {
            ptrUIHandler.onUIRefreshComplete(this);
        }
        if (positionInfo.getCurrentPosY() == 0) {
            status = PTR_STATUS_INIT;
            onUIResetAll();
        } else {
            movePos(0);
        }
    }

    public void onRefreshComplete() {
        refreshComplete();
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void onUIResetAll() {
        if (ptrUIHandler != null) {
            ptrUIHandler.onUIReset(this);
        }
    }
}
