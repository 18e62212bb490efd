package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar: touching or sliding over a letter reports it and shows it in the hint view
 * (if set) until the finger lifts.
 */
public class SideBar extends View {
    private String[] b = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterChangeListener listener;
    private TextView textView;
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setB(String[] letters) {
        b = letters;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b == null || b.length == 0) {
            return;
        }
        float cell = (float) getHeight() / b.length;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            canvas.drawText(b[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (b == null || b.length == 0) {
            return false;
        }
        int index = (int) (event.getY() / getHeight() * b.length);
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            break;
        default:
            if (index != choose && index >= 0 && index < b.length) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(b[index]);
                }
                if (textView != null) {
                    textView.setText(b[index]);
                    textView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
        invalidate();
        return true;
    }
}
