/*
 * Click listener that calls CardViewFactory.openImagePagerWithCancel with its context, start index
 * 0, the stored text as a one-element array, and true.
 */
package com.talnodex.util;

import android.content.Context;
import android.view.View;

final class ContextTextClickListener implements View.OnClickListener
{

    final Context context;

    final String text;


    ContextTextClickListener( Context c, String t ) {
        context = c;
        text = t;
    }

    @Override
    public void onClick( View v )
    {
        CardViewFactory.openImagePagerWithCancel( context, 0,
            new String[]
                         { text }, true );
    }
}
