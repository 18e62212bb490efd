package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A wrapping row of tag texts (e.g. search history); a tapped tag reports its index.
 */
public class MultipleTextView extends FlowLayout {
    OnTagClickListener tagClickListener;
    private int textBackground;
    private int textHeightDp = 0;
    private int textLeftRightPadding;

    public MultipleTextView(Context context) {
        super(context);
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextBackground(int resId) {
        textBackground = resId;
    }

    public void setTextHeight(int heightDp) {
        textHeightDp = heightDp;
    }

    public void setTextLeftRightPadding(int padding) {
        textLeftRightPadding = padding;
    }

    public void setOnMultipleTVItemClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    /**
     * Replaces the tags with one text per item; clickable tags report taps to the listener.
     */
    public void setTextViews(List<String> texts, boolean clickable) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (4 * density);
        for (int i = 0; i < texts.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            if (textBackground != 0) {
                textView.setBackgroundResource(textBackground);
            }
            textView.setPadding(textLeftRightPadding, 0, textLeftRightPadding, 0);
            textView.setTag(i);
            if (clickable) {
                textView.setOnClickListener(new TagClickListener(this));
            }
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    textHeightDp > 0 ? (int) (textHeightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(textView, lp);
        }
    }
}
