/*
 * On click, passes the stored context and XML event data to EventCardFactory.openCardDetail, which
 * decides what to show for the card.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.XmlEventData;

final class XmlEventListener
    implements View.OnClickListener
{

    XmlEventListener(Context context, XmlEventData xmlData)
    {
        this.context = context;
        this.xmlData = xmlData;
    }

    @Override
    public void onClick(View view)
    {
        EventCardFactory.openCardDetail(context, xmlData);
    }

    final Context context;
    final XmlEventData xmlData;
}
