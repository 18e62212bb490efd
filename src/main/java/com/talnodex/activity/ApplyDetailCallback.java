/*
 * Handles a two-position pick. The first index selects a date option, which is split on spaces,
 * and also sets the start year label. The columns and the second index then go to an
 * ItemTextUpdater run on the UI thread.
 */
package com.talnodex.activity;

class ApplyDetailCallback implements OnPositionPairListener {
    final ApplyDetailActivity activity;

    ApplyDetailCallback(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionPair(final int first, final int second) {
        String lineContent = activity.dateOptions[first];

        String[] columns = lineContent.split(" ");

        activity.startYear = activity.yearLabels[first];
        activity.runOnUiThread(new ItemTextUpdater(this, columns, second));
    }
}
