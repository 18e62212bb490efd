package com.talnodex.userdefined.warings.tab;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnodex.convertible.TabActivities;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Test support: Robolectric's TabHost keeps a tab but puts no indicator into the tab widget. This shadow adds it as
 * the framework's TabHost.addTab does: the tab's own view, or for a label a view holding android.R.id.title.
 */
@Implements(TabHost.class)
public class TabIndicators extends TabActivities {
    @RealObject
    private TabHost host;

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        super.addTab(spec);
        ShadowTabHost.ShadowTabSpec shadow = Shadow.extract(spec);
        View indicator = shadow.getIndicatorAsView();
        if (indicator == null) {
            LinearLayout box = new LinearLayout(host.getContext());
            TextView title = new TextView(host.getContext());
            title.setId(android.R.id.title);
            title.setText(shadow.getIndicatorLabel());
            box.addView(title);
            indicator = box;
        }
        host.getTabWidget().addView(indicator);
    }
}
