// Stand-in for taptwo's FlowIndicator (not served): what a ViewFlow tells its page indicator.
package org.taptwo.android.widget;

public interface FlowIndicator {
    void setViewFlow(ViewFlow view);

    /** The flow has scrolled to x pixels (a page is the flow's width). */
    void onScrolled(int x);

    void onSwitched(int position);
}
