/*
 * Guide click handler that dismisses the sub-tab activity's guide; the tapped view is not
 * examined.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.widget.OnGuideClickListener;

class SubTabClickListener implements OnGuideClickListener {

    final TsSubTabActivity activity;

    SubTabClickListener(TsSubTabActivity tsSubTabActivity) {
        this.activity = tsSubTabActivity;
    }

    @Override
    public void onClick(View view) {

        activity.dismissGuide();
    }
}
