/*
 * Callbacks raised from a PersonalWorkAdapter row; pos is the row position, and index is the
 * comment's position within that row.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.AdapterView;

public interface PersonalWorkActionListener {

    void onCardClick(int pos, View v);

    void onCommentClick(int pos, int index, View v);

    void onFabulousClick(int pos, View v);

    void onPicItemClick(int pos, AdapterView<?> parent, View view, int i, long id);
}
