package com.talnodex.convertible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Test support: Robolectric's TabHost keeps a tab's intent but starts no activity for it. This shadow does what the
 * framework's LocalActivityManager does for a TabActivity: it starts the tab's activity (once per tab, with the tab
 * activity as its parent from its creation on) and answers its content view as the tab's current view. A tab's own
 * indicator view goes into the tab widget, as the framework's TabHost.addTab puts it.
 */
@Implements(TabHost.class)
public class TabActivities extends ShadowTabHost {
    @RealObject
    private TabHost host;
    private final Map<String, Activity> started = new HashMap<>();

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        super.addTab(spec);
        View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
        if (indicator != null && indicator.getParent() == host) {
            host.removeView(indicator);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            host.getTabWidget().addView(indicator);
        }
    }

    @Implementation
    @Override
    protected View getCurrentView() {
        TabHost.TabSpec spec = getCurrentTabSpec();
        if (spec == null) {
            return null;
        }
        Intent intent = ((ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        if (intent == null) {
            return super.getCurrentView();
        }
        Activity child = started.get(spec.getTag());
        if (child == null) {
            child = start(intent, (Activity) host.getContext());
            started.put(spec.getTag(), child);
        }
        return ((ViewGroup) child.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the activity of an intent inside a parent activity (as a tab or a sub tab). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Activity start(Intent intent, Activity parent) {
        try {
            Class<? extends Activity> type = (Class) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            shadowOf(c.get()).setParent(parent);
            c.create().start().postCreate(null).resume().visible();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
