/*
 * An EditText with a right-side clear icon that shows while the field is focused and non-empty,
 * and that empties the field when a touch is released over the icon. initClearIcon picks the icon
 * and registers this view as its own focus and text listener, and every change to the icon's
 * visibility goes through setClearIconVisible.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearDrawable;
    private String nickName="qc";

    public ClearEditText(Context context) {
        this(context, null);
    }

    public void setNickName(String nickName){
        this.nickName=nickName;
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 of the compound drawables is the right-hand one. A drawable set there in XML is
        // reused as the icon; otherwise the bundled resource is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources()
                    .getDrawable(R.drawable.emotionstore_progresscancelbtn);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is null whenever the icon is hidden, so touches then pass straight
        // through.
        if (getCompoundDrawables()[2] != null) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is a band as wide as the icon, just inside the right padding. For
                // example, width 400, padding 20 and icon 48 accept x strictly between 332 and
                // 380. The y position is not checked.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearDrawable
                        .getIntrinsicWidth()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    UserTrackLogger.logButtonClick(nickName);
                    // Clearing the text fires onTextChanged with an empty string, which hides the
                    // icon again.
                    setText("");
                    UserTrackLogger.logButtonClick("qc");
                }
            }

        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On regaining focus the icon returns only if text is present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
