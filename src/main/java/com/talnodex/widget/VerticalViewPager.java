package com.talnodex.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A ViewPager that pages vertically: one page per pager height, swiped up and down. Pages come
 * from a support PagerAdapter; pages further than the offscreen limit from the current one are
 * destroyed.
 */
public class VerticalViewPager extends ViewGroup {
    private static final int MIN_FLING_DISTANCE_DP = 25;

    PagerAdapter adapter;
    int currentItem;
    private int offscreenPageLimit = 1;
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final ItemInfoComparator itemComparator = new ItemInfoComparator();
    private PagerDataObserver observer;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final Scroller scroller;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean beingDragged;
    private float lastMotionX;
    private float lastMotionY;
    private float initialMotionY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int flingDistance;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scroller = new Scroller(context, new EaseOutInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        flingDistance = (int) (MIN_FLING_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.value);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            currentItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            if (observer == null) {
                observer = new PagerDataObserver(this);
            }
            adapter.registerDataSetObserver(observer);
            populate();
            requestLayout();
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        int destY = item * pageHeight();
        if (smoothScroll && getHeight() > 0) {
            scroller.startScroll(0, getScrollY(), 0, destY - getScrollY(), 400);
            setScrollState(ViewPager.SCROLL_STATE_SETTLING);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            completeScroll();
        }
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    /**
     * direction > 0: can page down (forward); direction < 0: can page up (back).
     */
    boolean canScroll(int direction) {
        if (adapter == null) {
            return false;
        }
        return direction < 0 ? currentItem > 0 : currentItem < adapter.getCount() - 1;
    }

    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(newState);
        }
    }

    /**
     * Ends any running scroll on the current page and rebuilds the pages around it.
     */
    void completeScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, currentItem * pageHeight());
        populate();
    }

    /**
     * The adapter's data changed: pages whose position moved are followed, removed ones destroyed.
     */
    void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        int newCurrentItem = currentItem;
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int newPos = adapter.getItemPosition(ii.value);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.value);
            } else {
                if (ii.position == currentItem) {
                    newCurrentItem = newPos;
                }
                ii.position = newPos;
            }
        }
        adapter.finishUpdate(this);
        currentItem = Math.max(0, Math.min(newCurrentItem, adapter.getCount() - 1));
        completeScroll();
        requestLayout();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int start = Math.max(0, currentItem - offscreenPageLimit);
        int end = Math.min(count - 1, currentItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.value);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.value = adapter.instantiateItem(this, pos);
                ii.weight = 1f;
                items.add(ii);
            }
        }
        Collections.sort(items, itemComparator);
        ItemInfo current = infoForPosition(currentItem);
        adapter.setPrimaryItem(this, currentItem, current != null ? current.value : null);
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            for (ItemInfo ii : items) {
                if (adapter.isViewFromObject(child, ii.value)) {
                    lp.position = ii.position;
                    break;
                }
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = pageHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || lp.isDecor) {
                continue;
            }
            int top = getPaddingTop() + lp.position * height;
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            completeScroll();
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            dispatchScrolled();
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            post(new ScrollResetRunnable(this));
        }
    }

    private void dispatchScrolled() {
        int height = pageHeight();
        if (pageChangeListener == null || height <= 0) {
            return;
        }
        int y = getScrollY();
        int position = y / height;
        int offsetPixels = y - position * height;
        pageChangeListener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            lastMotionX = ev.getX();
            lastMotionY = initialMotionY = ev.getY();
            beingDragged = scrollState == ViewPager.SCROLL_STATE_SETTLING;
            if (beingDragged) {
                scroller.abortAnimation();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dy = Math.abs(ev.getY() - lastMotionY);
            float dx = Math.abs(ev.getX() - lastMotionX);
            if (dy > touchSlop && dy > dx) {
                beingDragged = true;
                lastMotionY = ev.getY();
                setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
            }
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            scroller.abortAnimation();
            lastMotionY = initialMotionY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (!beingDragged && Math.abs(ev.getY() - lastMotionY) > touchSlop) {
                beingDragged = true;
                setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
            }
            if (beingDragged) {
                int maxY = (adapter.getCount() - 1) * pageHeight();
                int newY = (int) (getScrollY() + lastMotionY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(maxY, newY)));
                dispatchScrolled();
            }
            lastMotionY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (beingDragged) {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                int height = Math.max(1, pageHeight());
                int page = getScrollY() / height;
                float offset = (float) (getScrollY() - page * height) / height;
                int distance = (int) (ev.getY() - initialMotionY);
                int target;
                if (Math.abs(distance) > flingDistance && Math.abs(velocity) > minimumVelocity) {
                    target = velocity > 0 ? page : page + 1;
                } else {
                    target = offset >= 0.5f ? page + 1 : page;
                }
                setCurrentItem(target, true);
            }
            beingDragged = false;
            velocityTracker.recycle();
            velocityTracker = null;
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = currentItem;
        if (adapter != null) {
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItem(ss.position, false);
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean isDecor;
        int position;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public static class SavedState extends View.BaseSavedState {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
    }
}
