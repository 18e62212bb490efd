// Stand-in for taptwo's CircleFlowIndicator (not served): a row of circles, one per ViewFlow page, with a
// filled circle that follows the flow's scrolling.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements FlowIndicator {
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewFlow viewFlow;
    private int scrollX;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setColor(Color.WHITE);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        invalidate();
    }

    @Override
    public void onScrolled(int x) {
        scrollX = x;
        invalidate();
    }

    @Override
    public void onSwitched(int position) {
        invalidate();
    }

    private int count() {
        return viewFlow == null || viewFlow.getAdapter() == null ? 0 : viewFlow.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (Math.max(count(), 1) * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2 + 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float step = radius * 4;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
        float cy = getPaddingTop() + radius + 1;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, inactivePaint);
        }
        float page = viewFlow == null || viewFlow.getWidth() == 0 ? 0 : (float) scrollX / viewFlow.getWidth();
        if (count > 0) {
            canvas.drawCircle(left + page * step, cy, radius, activePaint);
        }
    }
}
