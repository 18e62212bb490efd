package com.talnodex.userdefined.workdaily;

import android.view.View;

/**
 * Click callbacks from list rows: the more button, the row itself, and a team.
 */
public interface ItemCallback {
    void onMoreClick(View v, int position, String code);

    void onItemClick(String title);

    void onTeamClick(String code);
}
