/*
 * Caches one row's child views; ApplyAdapter stores it as the row's tag so each row looks up its
 * views once.
 */
package com.talnodex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ApplyViewHolder
{
 public TextView itemBottomLine;
 public LinearLayout topLine;
 public View bottomLine;

 public ImageView icon;
 public TextView  title;
 public TextView  summary;
 public TextView  time;
}
