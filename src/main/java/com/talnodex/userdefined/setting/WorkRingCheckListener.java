/*
 * Logs a user-track click named "sz_" plus the module's text whenever a module checkbox changes.
 * It changes no settings itself: WorkRingManagerActivity reads the checkbox states when leaving.
 */
package com.talnodex.userdefined.setting;

import android.widget.CompoundButton;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class WorkRingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WorkRingManagerActivity activity;
    String moduleName;

    public WorkRingCheckListener(WorkRingManagerActivity workRingManagerActivity, String moduleName) {
        this.activity = workRingManagerActivity;
        this.moduleName = moduleName;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserTrackLogger.logButtonClick("sz_" + this.moduleName);
    }
}
