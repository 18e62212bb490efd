/*
 * Draws a six-row by seven-column month grid from exactly 42 VisitPlanEntity cells, and turns
 * touches into day selection or horizontal month-swipe notifications. setDays must succeed before
 * anything is drawn. onDraw and the touch code both map a cell index to its rectangle through
 * getCellRect, shifted down by paddingTop. A tap selects a day only when the finger goes down and
 * up on the same cell, while a horizontal move past touchSlop notifies the CalendarDayListener at
 * most once per gesture. The shared DragConfig.downEnabled flag decides whether touches outside
 * the selected row are handled here.
 */
package com.talnodex.widget.visitlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.entity.VisitPlanEntity;
import com.talnodex.util.TimeUtils;

import java.util.List;

public class CalendarView extends View {
    private final static String TAG = CalendarView.class.getSimpleName();

    private static int strokeDp = 1;
    private static int textSizeDp = 14;
    private static int circleSizeDp = 36;
    private static int eventOffsetDp = 10;
    private static int eventSizeDp = 3;

    private Paint paint;
    private List<VisitPlanEntity> days;
    private CalendarDayListener listener;

    private int textSize;
    private int strokeWidth;
    /**
     * Each row is 40dp tall, and onMeasure fixes the view height to six such rows.
     */
    private int cellHeight;
    /**
     * Minimum horizontal travel, also 40dp, before a move counts as a month swipe.
     */
    private int touchSlop;
    private int circleSize;
    private int ringWidth;
    private int eventSize;
    private int eventOffset;
    /**
     * True only after setDays accepts a 42-item list; onDraw draws nothing while it is false.
     */
    private boolean hasDays = false;

    // 选中的是第几行
    private int selectedRow = -1;
    // 顶部偏移，由外部调用设置
    private int paddingTop = 0;
    // 同一次touch事件只通知一次
    private boolean notified = false;

    // 日历控件的切换功能
    private int downIndex = -1;
    private int upIndex = -1;
    /**
     * Passed to the listener with each swipe notification and set to false right after, so it
     * stays false for later swipes until outer code sets it back to true.
     */
    public boolean swipeEnabled = true;
    private float downX = -1;
    private float downY = -1;

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public void setListener(CalendarDayListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        cellHeight = TimeUtils.dpToPx(context, 40.0F);
        touchSlop = TimeUtils.dpToPx(context, 40.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = TimeUtils.dpToPx(context, textSizeDp);
        eventSize = TimeUtils.dpToPx(context, eventSizeDp);

        paint.setTextSize(textSize);
        paint.setColor(-13421773);
        circleSize = TimeUtils.dpToPx(context, circleSizeDp);
        eventOffset = TimeUtils.dpToPx(context, eventOffsetDp);
        strokeWidth = TimeUtils.dpToPx(context, strokeDp);
        paint.setStrokeWidth(strokeWidth);
        ringWidth = TimeUtils.dpToPx(context, 1.0F);
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }
    /**
     * 设置日历界面的数据
     *
     * @param days
     */
    public void setDays(List<VisitPlanEntity> days) {
        // hasDays is cleared first, so a null or wrongly sized list leaves it false and onDraw
        // skips drawing.
        hasDays = false;
        //不接受空数据
        if (days == null) {
            throw new NullPointerException("days不能为空");
        } else {
            // 42 is six weeks of seven days, matching the six rows measured in onMeasure and laid
            // out by getCellRect.
            if (days.size() != 42) {
                throw new IllegalArgumentException("整月模式需要42天数据");
            }
            this.days = days;
            hasDays = true;
        }
    }

    public List<VisitPlanEntity> getDays() {
        return days;
    }
    /**
     * 选中某天
     *
     * @param index
     */
    public void selectDay(int index) {
        if (days != null) {
            // 设置选中
            if (days.size() > 0 && index < days.size()) {
                // Every day's flag is rewritten, so exactly one day ends up selected when index is
                // in range, and a negative index clears all of them.
                for (int i = 0; i < days.size(); i++) {
                    VisitPlanEntity day = days.get(i);
                    day.isSelected = i == index;
                }
                // Integer division gives the row, e.g. index 16 gives row 2; a negative index such
                // as -3 gives 0.
                selectedRow = index / 7;
            }
            //更新本身
            invalidate();
        }
    }
    /**
     * 以传入Rect的中心为中心，向四周扩展距离为distance，形成Rect
     *
     * @param evt
     * @param distance
     * @return
     */
    private Rect expandRect(Rect evt, int distance) {
        // Returns a square of side 2 * distance centred on the cell, so an oval drawn in it is a
        // circle whatever the cell's shape.
        return new Rect(evt.centerX() - distance, evt.centerY() - distance, evt.centerX() + distance,
                evt.centerY() + distance);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always six 40dp rows, whatever the parent's height spec; only the width
        // follows default measuring.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(6 * TimeUtils.dpToPx(getContext(), 40),
                MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hasDays) {
            canvas.save();
            // Everything is drawn shifted down by paddingTop, and getIndexAt and onTouchEvent
            // subtract the same offset from touch y so hit testing lines up with the drawing.
            canvas.translate(0, paddingTop);

            //遍历所有天数
            for (int i = 0; i < days.size(); i++) {
                VisitPlanEntity day = days.get(i);
                //获取Rect
                Rect rect = getCellRect(i);
                int circleRadius = circleSize / 2;
                //选中背景
                if (day.isSelected) {
                    //选中的RectF, 以rect为中心，向四周扩展circleRadius长度，就是直径为circleSize
                    Rect selectRect = expandRect(rect, circleRadius);
                    paint.setColor(-2010799);
                    // 对selectRect画椭圆，将circleSize平分
                    canvas.drawOval(new RectF(selectRect), paint);
                } else if (day.isToday) { // 今天但没有被选中，画一个内外圈的背景
                    // 外圈
                    paint.setColor(-1742487);
                    // Today's marker is two filled circles: the outer one first, then a circle
                    // ringWidth smaller painted over it, leaving a ring ringWidth wide.
                    Rect outRect = expandRect(rect, circleRadius);
                    canvas.drawOval(new RectF(outRect), paint);
                    // 浅色的今天背景(涂盖内层)
                    paint.setColor(-661786);
                    Rect inRect = expandRect(rect, circleRadius - ringWidth);
                    canvas.drawOval(new RectF(inRect), paint);
                }
                // 字体颜色;
                int color = day.isSelected ? Color.WHITE
                        : (day.isToday ? -65536 : (day.isGray ? -4144960 : -13421773));
                // Priority is selected, then today, then gray, then default; this colour stays in
                // the paint and is also used for the event dot below.
                paint.setColor(color);
                // 日期文字
                String text = day.isToday ? "今" : day.day + "";
                // 字体位置
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // Centres the font box vertically in the cell: with a cell from 0 to 40,
                // fontMetrics.top -30 and bottom 8, the baseline is (40 - 8 + 30) / 2 = 31.
                int y = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                // Text settings are reapplied for each cell because the same Paint is also used
                // for the circles above.
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setStrokeWidth(strokeWidth);
                paint.setTextSize(textSize);

                /**
                 * 参数依次为显示的字符串、中心x坐标、基线y坐标、画笔
                 */
                canvas.drawText(text, rect.centerX(), y, paint);
                // 画事件
                if (day.hasEvent) {
                    int eventRadius = eventSize / 2;
                    // The event dot has diameter eventSize at the cell centre and is moved down by
                    // eventOffset through a temporary translation, restored so later cells are
                    // unaffected.
                    Rect eventRect = new Rect(rect.centerX() - eventRadius, rect.centerY() - eventRadius,
                            rect.centerX() + eventRadius, rect.centerY() + eventRadius);
                    // 向下移动神秘距离
                    canvas.save();
                    canvas.translate(0, eventOffset);
                    canvas.drawOval(new RectF(eventRect), paint);
                    canvas.restore();
                }
            }
            // Undoes the paddingTop translation from the matching save.
            canvas.restore();
        }

    }

    /**
     * 获取第i天的Rect
     *
     * @param i
     * @return
     */
    private Rect getCellRect(int i) {
        int width = getMeasuredWidth();
        // Each column is one seventh of the measured width, and the index splits into row i / 7
        // and column i % 7; for i = 9 the cell is row 1, column 2.
        int cellWidth = width / 7;
        int top = (i / 7) * cellHeight;
        int left = (i - (i / 7) * 7) * cellWidth;
        return new Rect(left, top, left + cellWidth /* right */, top + cellHeight /* bottom */);
    }

    /**
     * 计算Touch事件在第几天
     *
     * @param evt
     * @return
     */
    private int getIndexAt(MotionEvent evt) {
        int width = getMeasuredWidth();
        int x = (int) evt.getX();
        // Touch y is moved into grid coordinates by removing paddingTop, the same offset onDraw
        // applies.
        int y = (int) evt.getY() - paddingTop;
        // Returns -1 when the view is unmeasured, has no days, or the point lies outside every
        // cell, such as below the sixth row.
        if (width > 0 && days != null && days.size() > 0) {
            for (int i = 0; i < days.size(); i++) {
                Rect r = getCellRect(i);
                if (r.contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 如果可以滑动而且没有通知过，就去通知一次
     * @param isLeft
     */
    private void notifyListener(boolean isLeft) {
        // notified is cleared on ACTION_DOWN and set on ACTION_UP, so within one gesture the
        // listener hears at most one swipe.
        if (!notified && listener != null) {
            listener.onDragChanged(this, isLeft, swipeEnabled);
            notified = true;
            swipeEnabled = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        float x = evt.getX();
        float y = evt.getY() - paddingTop;
        // 如果可下拉并且点在选择行的外面，交给默认处理
        if (DragConfig.downEnabled && (y < selectedRow * cellHeight || y > (selectedRow + 1) * cellHeight)) {
            super.onTouchEvent(evt);
        } else {
            switch (evt.getAction()) {
                // 手指点下的时候记录当前的按下时候x、y坐标
                case MotionEvent.ACTION_DOWN:
                    // Records the pressed cell and start point, and clears notified so this
                    // gesture may report one swipe.
                    downIndex = getIndexAt(evt);
                    downX = x;
                    downY = y;
                    notified = false;
                    break;
                // 手指滑动的时候
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    if (dx > touchSlop && dx > dy) { // 左右滑动的距离要超过一个阈值
                        // x < downX means the finger has moved left since it went down.
                        notifyListener(x < downX);// 是否向左滑动
                    }
                    break;
                // 手指抬起
                case MotionEvent.ACTION_UP:
                    upIndex = getIndexAt(evt);
                    notified = true;
                    // 点击的是同一天
                    if (days != null && downIndex < days.size() && downIndex >= 0 && downIndex == upIndex) {
                        selectDay(downIndex);
                        // 如果设置了此listener，就将所选的VisitPlanEntity传出
                        if (listener != null) {
                            listener.onCalendarDaySelected(this, downIndex, days.get(downIndex));
                        }
                    }
                    break;
            }
            super.onTouchEvent(evt);
        }
        // Always returns true so this view keeps receiving the rest of each gesture, including
        // events that went to default handling.
        return true;
    }
}
