/*
 * Flow-layout adapter that turns each string in the list into a TextView inflated from the tagview
 * layout. The context is used for inflation and tagLayout supplies the parent's layout params.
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

final class TagLabelAdapter extends FlowLayoutAdapter<String>
{

    /**
     * The raw List is passed to the superclass, so its elements are expected to be Strings when
     * getView runs.
     */
    TagLabelAdapter(List list, Context context, TagFlowLayout tagLayout)
    {
        super(list);
        this.context = context;
        this.tagLayout = tagLayout;
    }

    @Override
    public View getView(FlowLayout flowLayout, int i, String s)
    {
        // Inflating with tagLayout as parent but attachToRoot false gives the view the parent's
        // layout params without adding it, leaving placement to the caller.
        TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.tagview, tagLayout, false);
        textView.setText(s);
        return textView;
    }

    final Context context;
    final TagFlowLayout tagLayout;
}
