/*
 * Click handler shared by the tag views of a MultipleTextView.
 */
package com.talnodex.widget;

import android.view.View;

class TagClickListener implements View.OnClickListener
{
    final MultipleTextView view;

    TagClickListener(final MultipleTextView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(final View v)
    {
        if (view.tagClickListener != null)
        {
            // Each tag view must carry its Integer position as its tag; without a listener, clicks
            // are ignored.
            view.tagClickListener.onTagClick(v, (Integer)v.getTag());
        }
    }
}
