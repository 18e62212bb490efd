/*
 * After the success dialog is confirmed, either returns to the first tab or finishes the tab
 * activity, depending on btnTag.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class SuccessDialogListener implements DialogButtonListener {

    final ShowSuccessRunnable runnable;

    SuccessDialogListener(ShowSuccessRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDialogBottonButtonClick() {

        // Tags 29 and 30 go to tab 0. Tags 32, 63 and 28, or a tab list of size 1, finish the
        // activity. Any other tag leaves the screen as it is. The second test calls equals on
        // btnTag, so btnTag must be non-null.
        if ("29".equals(runnable.activity.btnTag) || "30".equals(runnable.activity.btnTag)) {

            runnable.activity.tabHost.setCurrentTab(0);
        } else if (runnable.activity.btnTag.equals("32") || runnable.activity.btnTag
                .equals("63") || runnable.activity.btnTag.equals("28")
                || runnable.activity.tabList.size() == 1) {

            runnable.activity.finish();
        }
    }
}
