/*
 * Reacts to a choice from the filter pop-up. A new choice resets paging and the list, then maps
 * the label to a category code. It stores the matching comma-separated reminder-type list in the
 * activity and reloads. Picking the current choice again does nothing.
 */
package com.talnodex.activity;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.widget.popMenu.OnStringSelectListener;

class FilterMenuListener implements OnStringSelectListener {
    final IMSecActivity activity;

    FilterMenuListener(IMSecActivity activity) {
        this.activity = activity;
    }

    public void onSelected(String choice) {
        int type = 0;
        // Selecting the same label as before skips everything, so the list is not cleared and
        // reloaded again.
        if (!choice.equals(this.activity.filterType)) {
            this.activity.filterType = choice;
            // Paging restarts at zero and the list is emptied first, because both loaders prepend
            // their results to remindList.
            this.activity.sequence = 0;
            this.activity.remindList.clear();
            switch (choice) {
                case "审批":
                    type = 2;
                    break;
                case "活动":
                    type = 3;
                    break;
                case "考勤":
                    type = 1;
                    break;
                // The customer-visit label keeps the initial type 0. Any label not among the four
                // listed (approval, activity, attendance, customer visit) becomes -1.
                case "客户拜访":
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    this.activity.pendingDate = "VisitRemindData,VisitTomorrowNoPlanData,VisitNotCompleteData";
                    this.activity.loadFiltered();
                    UserTrackLogger.logButtonClick("khbf");
                    return;
                case 1:
                    this.activity.pendingDate = "AttendRemindData,AttendOutRemindData";
                    this.activity.loadFiltered();
                    UserTrackLogger.logButtonClick("kq");
                    return;
                case 2:
                    this.activity.pendingDate = "ApproveRemindData";
                    this.activity.loadFiltered();
                    UserTrackLogger.logButtonClick("sp");
                    return;
                case 3:
                    this.activity.pendingDate = "ActivityRemindData";
                    this.activity.loadFiltered();
                    UserTrackLogger.logButtonClick("hd");
                    return;
                // For -1, pendingDate is cleared and the unfiltered loadData runs instead of
                // loadFiltered, tracked as a separate "all" click.
                default:
                    this.activity.pendingDate = null;
                    this.activity.loadData();
                    UserTrackLogger.logButtonClick("qbxx");
                    return;
            }
        }
    }
}
