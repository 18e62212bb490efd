/*
 * Caches the child views of one contact row so ContactMemberAdapter can rebind a recycled row
 * without lookups.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder2 {
    ImageView headImage;
    TextView nameView;
    TextView departmentView;
    TextView catalogView;
    ImageView telephoneView;
    View dividerView;
}
