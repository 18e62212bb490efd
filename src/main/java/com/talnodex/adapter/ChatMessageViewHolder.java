/*
 * Holds the views of one chat message row so send, download and click handlers can update that row
 * directly.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatMessageViewHolder {
  ImageView avatar;
  TextView time;
  TextView nickname;
  ImageView failIcon;
  ProgressBar progressBar;
  LinearLayout container;
  ImageView picture;
  TextView content;
  TextView progressText;
}
