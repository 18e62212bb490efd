/*
 * Callbacks that WorkFeedAdapter's click listeners forward to, each with the row position taken
 * from a view tag.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.AdapterView;

public interface WorkFeedListener {
    void onPraiseClick(int position, View v);
    void onCommentItemClick(int position, int commentPosition, View v);
    void onCommentButtonClick(int currentPosition, View v);
    void onPicItemClick(int position, AdapterView<?> parent, View view, int picPosition, long id);
}
