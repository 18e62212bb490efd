/*
 * On click, passes the stored context and XML event data to EventCardFactory.openCardDetail,
 * exactly as XmlEventListener does.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.XmlEventData;

final class XmlEventOpenListener
    implements View.OnClickListener
{

    XmlEventOpenListener(Context context, XmlEventData xmlData)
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
