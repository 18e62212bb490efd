/*
 * Base for filter pages: holds the FilterHost, a tab index, and a hidden flag kept in step with
 * onHiddenChanged.
 */
package com.talnodex.filter.filteritem;

import com.talnodex.filter.FilterContainer;
import com.talnodex.filter.FilterHost;
import com.talnodex.fragment.BaseFragment;

public abstract class FilterFragment extends BaseFragment{

    public boolean hidden = true;
    public FilterHost host;
    private int tabIndex;

    public void setHost(FilterHost host) {
        this.host = host;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
    }

    public abstract void back();

    /**
     * Resets the host's shared selection to the "全部" name with no codes; the host must be a
     * FilterContainer or the cast fails.
     */
    public void resetFilter(){
        ((FilterContainer)host).selection.setNames("全部");
        ((FilterContainer)host).selection.setCodes("");
    }
}
