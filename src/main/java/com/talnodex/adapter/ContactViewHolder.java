/*
 * Caches one contact row's child views, kept in the row's tag by ContactSectionAdapter.getView.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	TextView sectionView;
	View topDividerView;
	TextView nameView;
	TextView departmentView;
	ImageView telephoneIconView;
	ImageView avatarView;
}
