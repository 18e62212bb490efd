/*
 * Caches one grid cell's icon and label views, kept as the cell's tag.
 */
package com.talnodex.customwidget.widget;

import android.widget.ImageView;
import android.widget.TextView;

class IconViewHolder{
	ImageView iconView;
	TextView labelView;
}
