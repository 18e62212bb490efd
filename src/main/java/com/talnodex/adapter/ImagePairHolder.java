/*
 * Holds a left and a right image view for one row of paired images.
 */
package com.talnodex.adapter;

import android.widget.ImageView;

public class ImagePairHolder {
    ImageView leftImage;
    ImageView rightImage;
}
