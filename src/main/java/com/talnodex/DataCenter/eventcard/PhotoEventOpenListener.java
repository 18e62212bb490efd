/*
 * On click, passes the stored context and photo event data to EventCardFactory.openCardDetail,
 * exactly as PhotoEventListener does.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.PhotoEventData;

final class PhotoEventOpenListener
    implements View.OnClickListener
{

    PhotoEventOpenListener(Context context, PhotoEventData photoData)
    {
        this.context = context;
        this.photoData = photoData;
    }

    @Override
    public void onClick(View view)
    {
        EventCardFactory.openCardDetail(context, photoData);
    }

    final Context context;
    final PhotoEventData photoData;
}
