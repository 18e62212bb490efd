/*
 * Behaves like ContextTextClickListener: on click it passes its context, index 0, a one-element
 * array of the stored text and true to openImagePagerWithCancel.
 */
package com.talnodex.util;

import android.content.Context;
import android.view.View;

final class ContextTextClickListenerAlt implements View.OnClickListener
{

    final Context context;

    final String text;


    ContextTextClickListenerAlt( Context c, String t ) {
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
