package com.talnodex.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A tip shown next to an anchor view in a full-screen transparent dialog: above the anchor for
 * gravity 0, below it otherwise, moved by the offset. dismiss() fades the tip out first.
 */
public class PopupDialogHolder {
    final Context context;
    Dialog dialog;
    boolean outsideDismiss;
    private View contentView;
    private View anchor;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity;
    private boolean focusable = true;
    private int offsetX;
    private int offsetY;
    private Callback stepListener;

    public PopupDialogHolder(Context context) {
        this.context = context;
    }

    public PopupDialogHolder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public PopupDialogHolder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public PopupDialogHolder setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public PopupDialogHolder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PopupDialogHolder setOutsideTouchable(boolean outsideTouchable) {
        outsideDismiss = outsideTouchable;
        return this;
    }

    public PopupDialogHolder setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public PopupDialogHolder setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    public void setStepListener(Callback stepListener) {
        this.stepListener = stepListener;
    }

    public PopupDialogHolder show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setOnTouchListener(new TouchDismissListener(this));
        contentView.setBackgroundColor(backgroundColor);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            lp.leftMargin = Math.max(0, location[0] + offsetX);
            if (gravity == 0) {
                lp.topMargin = Math.max(0, location[1] - contentView.getMeasuredHeight() - offsetY);
            } else {
                lp.topMargin = location[1] + anchor.getHeight() + offsetY;
            }
        }
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentView.setAlpha(1f);
        root.addView(contentView, lp);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (!focusable) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        dialog.setCanceledOnTouchOutside(outsideDismiss);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        fade.setDuration(200);
        fade.addListener(new DismissAnimatorListener(this));
        fade.start();
        if (stepListener != null) {
            Callback listener = stepListener;
            stepListener = null;
            listener.onDismiss();
        }
    }
}
