/*
 * Flow-layout adapter that turns each string in the list into a TextView inflated from the tagview
 * layout. It behaves the same as TagLabelAdapter.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.widget.FlowLayout;
import com.talnodex.widget.FlowLayoutAdapter;
import com.talnodex.widget.TagFlowLayout;

import java.util.List;

final class TagTextAdapter extends FlowLayoutAdapter<String>
{

    /**
     * The raw List is handed to the superclass, so its elements are expected to be Strings when
     * getView runs.
     */
    TagTextAdapter(List list, Context context, TagFlowLayout tagLayout)
    {
        super(list);
        this.context = context;
        this.tagLayout = tagLayout;
    }

    @Override
    public View getView(FlowLayout flowLayout, int position, String s)
    {
        // Passing tagLayout with attachToRoot false applies its layout params but does not attach
        // the view. A new view is inflated on every call, with no reuse.
        TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.tagview, tagLayout, false);
        textView.setText(s);
        return textView;
    }

    final Context context;
    final TagFlowLayout tagLayout;
}
