// Stand-in for melnykov's FloatingActionButton (not served): a round image button that slides out of view
// when hidden and can follow a list's scrolling (hidden while scrolling down, shown while scrolling up).
package com.melnykov.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    private boolean visible = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0x33, 0x99, 0xff));
        setBackground(circle);
    }

    public void show(boolean animate) {
        toggle(true, animate);
    }

    public void hide(boolean animate) {
        toggle(false, animate);
    }

    private void toggle(boolean visible, boolean animate) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        int marginBottom = getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin : 0;
        float translationY = visible ? 0 : getHeight() + marginBottom;
        if (animate) {
            animate().setDuration(200).translationY(translationY);
        } else {
            setTranslationY(translationY);
        }
    }

    /** Takes the list's scroll listener: scrolling down hides the button, scrolling up shows it. */
    public void attachToListView(AbsListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirstItem;
            private int lastTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getChildCount() == 0) {
                    return;
                }
                int top = view.getChildAt(0).getTop();
                if (firstVisibleItem > lastFirstItem || (firstVisibleItem == lastFirstItem && top < lastTop)) {
                    hide(true);
                } else if (firstVisibleItem < lastFirstItem || top > lastTop) {
                    show(true);
                }
                lastFirstItem = firstVisibleItem;
                lastTop = top;
            }
        });
    }
}
