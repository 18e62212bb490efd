/*
 * Fullscreen, untitled dialog that shows one guide image chosen by index and passes clicks on it
 * to an OnGuideClickListener. Its show override does nothing, so calling show() does not display
 * the dialog.
 */
package com.talnodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.talnodex.management.R;

public class GuideDialog extends Dialog implements View.OnClickListener
{
    private int index = 1;

    private Context context;
    private int flag = 0;
    private ImageView imageView;

    /**
     * The array is read directly at index, which must be 0 to 33; entries 8 and 9 hold -1 instead
     * of a drawable id.
     */
    private int[] guideImages = { R.drawable.guide00, R.drawable.guide01,
            R.drawable.guide02, R.drawable.guide03, R.drawable.guide04, R.drawable.guide05,
            R.drawable.guide06, R.drawable.guide07, -1, -1, R.drawable.guide10,
            R.drawable.guide11, R.drawable.guide12, R.drawable.guide13, R.drawable.guide14,
            R.drawable.guide15, R.drawable.guide16, R.drawable.guide17, R.drawable.guide18,
            R.drawable.guide19, R.drawable.guide20, R.drawable.guide21, R.drawable.guide22,
            R.drawable.guide23, R.drawable.guide24, R.drawable.guide25, R.drawable.guide26,
            R.drawable.guide27, R.drawable.guide28, R.drawable.guide29, R.drawable.guide30,
            R.drawable.guide31, R.drawable.guide32, R.drawable.guide33 };

    private OnGuideClickListener listener;

    public GuideDialog(final Context context, final OnGuideClickListener listener, final int index, final int flag)
    {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.listener = listener;
        this.index = index;
        this.flag = flag;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_guide);
        imageView = (ImageView) findViewById(R.id.iv_guide);
        imageView.setOnClickListener(this);
        imageView.setBackgroundResource(guideImages[index]);

    }

    /**
     * super.show() is not called, so this path never triggers onCreate either.
     */
    @Override
    public void show()
    {
        // 不显示引导框
    }

    @Override
    public void onClick(final View v)
    {
        // Clicks on the guide image go straight to the listener given to the constructor.
        listener.onClick(v);
    }

}
