/*
 * Supplies a bottom-button callback for the visit dialog. It keeps a reference to its visit
 * activity and does nothing when clicked.
 */
package com.talnodex.report;

import com.talnodex.exreport.widget.DialogButtonListener;

/**
 * 拜访统计对话框底部按钮监听器，点击时不做处理
 *
 */
class EmptyDialogButtonListener implements DialogButtonListener {
    final VisitActivity activity;

    EmptyDialogButtonListener(VisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
