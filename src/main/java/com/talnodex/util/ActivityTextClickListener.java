/*
 * Click listener that calls CardViewFactory.openImagePager with its activity, start index 0 and
 * the stored text as a one-element array.
 */
package com.talnodex.util;

import android.app.Activity;
import android.view.View;

final class ActivityTextClickListener implements View.OnClickListener
{

    final Activity activity;

    final String text;


    ActivityTextClickListener( Activity ac, String t ) {
        activity = ac;
        text = t;
    }

    @Override
    public void onClick( View v )
    {
        CardViewFactory.openImagePager( activity, 0,
            new String[]
                         { text } );
    }
}
