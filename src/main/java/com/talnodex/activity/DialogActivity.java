/*
 * Shows queued DialogConfig contents in a dialog-styled activity, one at a time. Configs are
 * queued through enqueue, and each onCreate takes the oldest one, dismisses any dialog still
 * showing and records itself in currentInstance. The config's listeners run when the activity is
 * destroyed.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

import java.util.LinkedList;

/**
 * 弹窗形式的Activity
 */

public class DialogActivity extends UserTrackActivity {
    /**
     * push adds at the head and pollLast takes from the tail, so dialogs are shown first in, first
     * out: enqueue A then B, and A is shown first.
     */
    private static LinkedList<DialogConfig> pendingDialogs = new LinkedList<>();
    /**
     * Most recently created instance; onDestroy clears it only if no newer dialog has replaced it.
     */
    public static DialogActivity currentInstance;

    private DialogConfig dialogInfo;
    private boolean destroyed = false;
    private boolean cancelled = false;

    /**
     * 加入待显示的对话框
     */
    public static void enqueue(DialogConfig dialogInfo) {
        // A null config is rejected before it can reach the queue.
        if (dialogInfo == null) {
            throw new IllegalArgumentException();
        }
        pendingDialogs.push(dialogInfo);
    }

    /**
     * 取消当前展示的对话框
     */
    public static void dismissCurrent() {
        if (null != currentInstance) {
            currentInstance.dismiss();
        }
    }

    public void dismiss() {
        // Avoids calling finish again while already finishing or destroyed.
        if (!isFinishing() && !destroyed) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on a cancelable dialog marks it cancelled and closes it; touches are consumed
        // either way.
        if (dialogInfo.cancelable) {
            cancelled = true;
            finish();
        }
        return true;
    }

    /**
     * onConfirm fires on every close, but onCancel fires only for a cancelable dialog closed
     * by touch. References are cleared afterwards, and currentInstance is reset only if a newer
     * dialog has not replaced it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (null == dialogInfo) {
            if (currentInstance == this) {
                currentInstance = null;
            }
            return;
        }
        if (null != dialogInfo.confirmListener) {
            dialogInfo.confirmListener.onConfirm();
            dialogInfo.confirmListener = null;
        }
        if (null != dialogInfo.cancelListener) {
            if (dialogInfo.cancelable && cancelled) {
                dialogInfo.cancelListener.onCancel();
            }
            dialogInfo.cancelListener = null;
        }
        dialogInfo.view = null;
        dialogInfo = null;
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //先关闭之前的对话框
        if (null != currentInstance) {
            currentInstance.dismiss();
        }

        //设置为当前的对话框
        currentInstance = this;

        //拿到对话框数据
        dialogInfo = pendingDialogs.pollLast();
        // With nothing queued the activity closes without a layout, and onDestroy then skips the
        // listeners.
        if (null == dialogInfo) {
            finish();
            return;
        }
        bindContent();
    }

    private void bindContent() {
        setContentView(R.layout.common_round_bg_dialog);
        LinearLayout container = (LinearLayout) findViewById(R.id.dialog_container);
        // The content view is optional; without one only the rounded background is shown.
        if (null != dialogInfo.view) {
            container.addView(dialogInfo.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public String getUserTrackPageName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the dialog title, since getUserTrackPageName returns null.
        UserTrackLogger.logPageResume(dialogInfo.title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserTrackLogger.logPageLeave(dialogInfo.title);
    }
}
