package com.talnodex.filter;

import android.content.Intent;

/**
 * Hosts the filter tabs and is told when one is left: confirmed with the chosen codes and names,
 * or backed out of.
 */
public interface FilterHost {
    void onFilterComplete(boolean confirmed, Intent result);
}
