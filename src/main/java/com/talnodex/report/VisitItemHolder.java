package com.talnodex.report;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached child views of one visit statistics row, stored in the row view's tag.
 */
class VisitItemHolder {
    RelativeLayout header;
    TextView nameText;
    ImageView spreadIcon;
    ImageView trajectoryIcon;
    ImageView locationIcon;
    TextView visit0Text;
    TextView visit1Text;
    TextView visit2Text;
}
