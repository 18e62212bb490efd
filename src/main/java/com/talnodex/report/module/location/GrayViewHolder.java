/*
 * Holds the four views of one gray-form row, kept in the row view's tag for reuse.
 */
package com.talnodex.report.module.location;

import android.widget.LinearLayout;
import android.widget.TextView;

class GrayViewHolder {

    TextView deptText;
    LinearLayout pointsLayout;
    TextView nameText;
    TextView grayPointText;
}
