/*
 * Forwards clicks on an expand header to its ExpandWidget, which then shows or hides its child
 * area.
 */
package com.talnodex.customwidget.infomanager;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

    final ExpandWidget expand;

    ExpandClickListener(ExpandWidget expand) {
        this.expand = expand;
    }

    @Override
    public void onClick(View v) {
        expand.toggleExpanded();
    }

}
