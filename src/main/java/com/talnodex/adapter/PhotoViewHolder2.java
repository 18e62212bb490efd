/*
 * Keeps a photo cell's image view for reuse by PhotoAdapter2.
 */
package com.talnodex.adapter;

import android.widget.ImageView;

public class PhotoViewHolder2 {
	ImageView imageView;
}
