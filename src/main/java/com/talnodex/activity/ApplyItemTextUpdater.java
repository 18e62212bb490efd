/*
 * Runnable that writes one split date option into the end date and end time views, pairing it with
 * the hour label at position.
 */
package com.talnodex.activity;

class ApplyItemTextUpdater implements Runnable {

    final ApplyItemSelectListener outer;
    final String[] parts;
    final int position;

    ApplyItemTextUpdater(ApplyItemSelectListener outer, String[] parts, int position) {
        this.outer = outer;
        this.parts = parts;
        this.position = position;
    }

    @Override
    public void run() {
        // 去掉日期的前5个字符
        outer.activity.endDateView.setText(parts[0].substring(5, parts[0].length()));
        // parts needs a second element, so the date option text must contain a space.
        outer.activity.endTimeView.setText(parts[1] + " " + outer.activity.hourLabels[position]);
    }
}
