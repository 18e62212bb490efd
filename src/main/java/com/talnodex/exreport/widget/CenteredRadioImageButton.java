package com.talnodex.exreport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A segment of a SegmentedRadioGroup: its button image is drawn centred, with the text (e.g. a
 * count) centred over it.
 */
public class CenteredRadioImageButton extends RadioButton {
    private Drawable image;

    public CenteredRadioImageButton(Context context) {
        this(context, null);
    }

    public CenteredRadioImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = getButtonDrawable();
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            image.setState(getDrawableState());
            int w = image.getIntrinsicWidth();
            int h = image.getIntrinsicHeight();
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            image.setBounds(left, top, left + w, top + h);
            image.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
