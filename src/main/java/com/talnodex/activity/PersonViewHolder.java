/*
 * Holds the avatar, divider and name views of one selected-person cell for reuse.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PersonViewHolder
{

    ImageView header;
    View line;
    TextView name;
}
