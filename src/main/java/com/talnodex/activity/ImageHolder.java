/*
 * View holder caching the photo ImageView of one recycled feedback-image cell.
 */
package com.talnodex.activity;

import android.widget.ImageView;

public class ImageHolder {
    ImageView photo;
}
