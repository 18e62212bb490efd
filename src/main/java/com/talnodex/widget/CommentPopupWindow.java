/*
 * Builds a popup from the comment layout that sits to the left of an anchor view and forwards
 * clicks on its comment and like buttons to one OnPopClickListener. The constructor wires up the
 * view and the window settings. toggle shows or dismisses the popup, hide only dismisses it, and
 * setFabulousText changes the like label.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;

public class CommentPopupWindow extends PopupWindow implements
        View.OnClickListener
{

    /** 显示的View */
    private View contentView;

    /** 点赞TextView */
    private TextView fabulousText;

    /** 点击事件 */
    private OnPopClickListener listener;

    /** 上下文 */
    private Context context;

    @SuppressWarnings("deprecation")
    public CommentPopupWindow(final Context context, final OnPopClickListener listener)
    {

        this.context = context;

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_pop_comment, null);

        fabulousText = (TextView) contentView.findViewById(R.id.tv_fabulous);

        setContentView(contentView);
        // 160 dp is converted to pixels for the current screen density, so the width has the same
        // physical size on every display.
        setWidth(DensityUtil.dpToPx(this.context, 160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set alongside outside-touchable so that touches outside the
        // window can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        this.listener = listener;
        ((LinearLayout) contentView.findViewById(R.id.btn_pop_comment_comment)).setOnClickListener(this);
        ((LinearLayout) contentView.findViewById(R.id.btn_pop_comment_fabulous)).setOnClickListener(this);
    }

    /**
     * 设置点赞显示文本
     */
    public void setFabulousText(final String desc)
    {
        fabulousText.setText(desc);
    }

    /**
     * 显示或隐藏窗口
     */
    public void toggle(final View anchor)
    {
        if (!isShowing())
        {
            int width = this.getWidth();
            int[] location = new int[2];

            anchor.getLocationOnScreen(location);

            // Gravity 0 with screen coordinates puts the popup's left edge one popup-width left of
            // the anchor, so its right edge meets the anchor's left edge; e.g. an anchor at x=600
            // with width 480 gives x=120, level with the anchor's top.
            this.showAtLocation(anchor, 0, location[0] - width, location[1]);
            this.update();
        }
        else
        {
            this.dismiss();
        }
    }

    /**
     * 隐藏窗口
     */
    public void hide()
    {
        if (isShowing())
        {
            this.dismiss();
        }
    }

    @Override
    public void onClick(final View v)
    {
        // Both buttons share this handler; the listener tells them apart by the clicked view.
        listener.onClickPopListener(v);
    }
}
