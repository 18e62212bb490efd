/*
 * Click listener that opens ContactInfoActivity for the stored contact id, passed as the
 * im_contact_id extra.
 */
package com.talnodex.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ContactInfoActivity;

final class ContactInfoClickListener implements View.OnClickListener
{

    final Context context;

    final String contactId;


    ContactInfoClickListener( Context c, String cid ) {
        context = c;
        contactId = cid;
    }

    @Override
    public void onClick( View v )
    {
        // The clicked view is unused; the target comes only from the fields set at construction.
        Intent in = new Intent( context, ContactInfoActivity.class );
        in.putExtra( "im_contact_id", contactId );
        // 开启联系人详情
        context.startActivity( in );
    }
}
