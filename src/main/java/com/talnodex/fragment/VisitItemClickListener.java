/*
 * Opens the detail for a tapped visit-list row, picking the screen by the row's type and the
 * fragment's static visitMode, then logs the click with its position. Nothing happens without a
 * plan adapter, and modes other than 0 and 1 are ignored.
 */
package com.talnodex.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.SubWorkTaskModle;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.entity.VisitEntity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class VisitItemClickListener implements AdapterView.OnItemClickListener {
    final VisitFragment fragment;

    VisitItemClickListener(VisitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.planAdapter != null) {
            Object entity;
            // Mode 1 rows are visits or WorkTaskModle tasks and log as "wdlb"; mode 0 rows are
            // visits or SubWorkTaskModle tasks and log as "xslb".
            if (VisitFragment.visitMode == 1) {
                entity = this.fragment.planAdapter.getItem(position);
                if (entity instanceof VisitEntity) {
                    // Status "0" opens the card by visit code; any other status opens the customer
                    // by customer code. getVisitStatus must not return null.
                    if (((VisitEntity) entity).getVisitStatus().equals("0")) {
                        this.fragment.openCustomerDetailCard(((VisitEntity) entity).getVisitCode());
                    } else {
                        this.fragment.openCustomerDetail(((VisitEntity) entity).getCustomerCode());
                    }
                } else if (entity instanceof WorkTaskModle) {
                    if (((WorkTaskModle) entity).getLocalStatus().equals("2")) {
                        // Mode 1 tasks open with true as the second argument, mode 0 tasks with
                        // false; the status getters must not return null.
                        this.fragment.openWorkTaskDetail(((WorkTaskModle) entity).getCode(), true);
                    } else {
                        this.fragment.openWorkTaskDetail(((WorkTaskModle) entity).getCode(), true);
                    }
                }
                // Rows of other types open nothing but are still logged.
                UserTrackLogger.logListItemClick("wdlb", position);
            } else if (VisitFragment.visitMode == 0) {
                entity = this.fragment.planAdapter.getItem(position);
                if (entity instanceof VisitEntity) {
                    if (((VisitEntity) entity).getVisitStatus().equals("0")) {
                        this.fragment.openCustomerDetailCard(((VisitEntity) entity).getVisitCode());
                    } else {
                        this.fragment.openCustomerDetail(((VisitEntity) entity).getCustomerCode());
                    }
                } else if (entity instanceof SubWorkTaskModle) {
                    if (((SubWorkTaskModle) entity).getFlowState().equals("2")) {
                        this.fragment.openWorkTaskDetail(((SubWorkTaskModle) entity).getCode(), false);
                    } else {
                        this.fragment.openWorkTaskDetail(((SubWorkTaskModle) entity).getCode(), false);
                    }
                }
                UserTrackLogger.logListItemClick("xslb", position);
            }
        }
    }
}
