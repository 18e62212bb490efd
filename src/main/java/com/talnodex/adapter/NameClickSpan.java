/*
 * Styles a clickable name inside a comment line with a fixed ARGB color and no underline; tapping
 * it does nothing.
 */
package com.talnodex.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NameClickSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link styling first, which the next two settings then
        // override.
        super.updateDrawState(ds);
        // 设置文本的颜色
        ds.setColor(0xFF5883B5);
        // 超链接形式的下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
