/*
 * A click listener that passes its stored context and both name strings, unchanged, to
 * ContextActionHelper.performAction on every click, whichever view was clicked.
 */
package com.talnodex.util;

import android.content.Context;
import android.view.View;

final class ContextActionListener implements View.OnClickListener {
    final Context context;
    final String contextNamePinyin;
    final String contextName;

    ContextActionListener(Context context, String contextNamePinyin, String contextName) {
        this.context = context;
        this.contextNamePinyin = contextNamePinyin;
        this.contextName = contextName;
    }

    @Override
    public void onClick(View v) {
        ContextActionHelper.performAction(context, contextNamePinyin, contextName);
    }
}
