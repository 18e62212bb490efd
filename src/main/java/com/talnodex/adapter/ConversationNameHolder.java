/*
 * Holds the name label and count label of one row.
 */
package com.talnodex.adapter;

import android.widget.TextView;

final class ConversationNameHolder
{
	TextView nameView;
    TextView countView;
};
