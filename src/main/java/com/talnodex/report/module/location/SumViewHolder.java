/*
 * Holds the five views of one summary-form row, so a recycled row skips repeated view lookups.
 */
package com.talnodex.report.module.location;

import android.widget.LinearLayout;
import android.widget.TextView;

class SumViewHolder {

    TextView nameText;
    LinearLayout pointsLayout;
    TextView grayPointText;
    TextView bluePointText;
    TextView redPointText;

}
