package com.talnodex.widget.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Starts a drag on a DragSortListView when a row is pressed on its drag handle (the view with
 * dragHandleId) and moved, and makes the floating copy of the row. Set it as the list's float view
 * manager and touch listener. Subclasses can restrict where a drag starts and where the float
 * view may go.
 */
public class DragController implements View.OnTouchListener {
    private final DragSortListView listView;
    private final int dragHandleId;
    private final int touchSlop;
    private boolean removeEnabled;
    private int hitPos = -1;
    private int downX;
    private int downY;

    public DragController(DragSortListView dslv, int dragHandleId, int dragInitMode, int removeMode) {
        this.listView = dslv;
        this.dragHandleId = dragHandleId;
        this.touchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    /**
     * The list position whose drag may start at this touch, or -1.
     */
    public int startDragPosition(MotionEvent ev) {
        return dragHandleHitPosition(ev);
    }

    /**
     * The list position of the row whose drag handle is under the touch, or -1.
     */
    public int dragHandleHitPosition(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = listView.pointToPosition(x, y);
        if (position == DragSortListView.INVALID_POSITION) {
            return -1;
        }
        View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (item == null) {
            return -1;
        }
        View handle = dragHandleId == 0 ? item : item.findViewById(dragHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return -1;
        }
        int[] listLoc = new int[2];
        int[] handleLoc = new int[2];
        listView.getLocationOnScreen(listLoc);
        handle.getLocationOnScreen(handleLoc);
        int rx = x + listLoc[0];
        int ry = y + listLoc[1];
        boolean inside = rx >= handleLoc[0] && rx < handleLoc[0] + handle.getWidth()
                && ry >= handleLoc[1] && ry < handleLoc[1] + handle.getHeight();
        return inside ? position : -1;
    }

    /**
     * A picture of the row at position.
     */
    public View onCreateFloatView(int position) {
        View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (item == null || item.getWidth() == 0 || item.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        ImageView imageView = new ImageView(listView.getContext());
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Called on every move; floatPoint (the float view's top-left) may be changed to hold it in
     * place.
     */
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
    }

    public void onDestroyFloatView(View floatView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            hitPos = startDragPosition(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            if (hitPos != -1 && !listView.isDragging()
                    && Math.abs(ev.getY() - downY) > touchSlop) {
                View item = listView.getChildAt(hitPos - listView.getFirstVisiblePosition());
                int deltaY = item != null ? downY - item.getTop() : 0;
                if (listView.startDrag(hitPos, downX, deltaY)) {
                    hitPos = -1;
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            hitPos = -1;
            break;
        default:
            break;
        }
        return false;
    }
}
