/*
 * When the dialog is dismissed, runs the fragment's lazy load and then marks the
 * "guide_dialog_from_is_exp" tip as shown; if the fragment is null, neither step happens and the
 * tip stays unmarked.
 */
package com.talnodex.util;

import android.content.DialogInterface;

import com.talnodex.config.TipHelper;
import com.talnodex.fragment.BaseMainFragment;

final class GuideDismissListener implements DialogInterface.OnDismissListener {
    final BaseMainFragment fragment;

    GuideDismissListener(BaseMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment != null) {
            fragment.onLazyLoad();
            TipHelper.setTipShown("guide_dialog_from_is_exp", true);
        }
    }
}
