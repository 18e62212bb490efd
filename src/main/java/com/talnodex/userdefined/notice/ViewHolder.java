/*
 * Keeps the four views of one notice row, so NoticeAdapter.getView looks them up once per inflated
 * row and reuses them through the view's tag.
 */
package com.talnodex.userdefined.notice;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public TextView previewView;
    public ImageView stateIcon;
    public TextView timeView;
    public TextView titleView;
    final NoticeAdapter owner;

    public ViewHolder(NoticeAdapter adapter) {
        this.owner = adapter;
    }
}
