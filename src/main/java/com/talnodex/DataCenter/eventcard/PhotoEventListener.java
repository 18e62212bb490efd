/*
 * On click, passes the stored context and photo event data to EventCardFactory.openCardDetail,
 * which decides what to show for the card.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.PhotoEventData;

final class PhotoEventListener
    implements View.OnClickListener
{

    PhotoEventListener(Context context, PhotoEventData photoData)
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
