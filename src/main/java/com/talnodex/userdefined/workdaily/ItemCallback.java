package com.talnodex.userdefined.workdaily;

import android.view.View;

/**
 * Callbacks from a daily-report list page (tag "MINE" or "SUBORDINATE"): a row was tapped, the
 * list was pulled to refresh (newer records), or it reached its end (older records).
 */
public interface ItemCallback {
    void onItemAction(View v, int position, String tag);

    void onKeywordChanged(String tag);

    void onTextChanged(String tag);
}
