/*
 * Caches one group row's icon, name and business badge views, tied to the GroupListAdapter that
 * created it.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder {
  ImageView icon;
  TextView name;
  ImageView businessIcon;
  final GroupListAdapter adapter;
  
  public GroupViewHolder(GroupListAdapter adapter) {
  	this.adapter = adapter;
  }
}
