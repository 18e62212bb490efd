/*
 * Handles the buttons of the card-scan choice dialog. Each button logs a UserTrackLogger click,
 * and the scan button calls CardScanHelper.startCardScan. The hand button opens a screen picked by
 * type, and afterwards the dialog is dismissed if it is still showing.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ContactAddActivity;
import com.talnodex.convertible.TsTabActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.widget.CountdownDialog;
import com.talnodex.widget.DialogClickListener;

final class CardScanDialogListener implements DialogClickListener
{

    final Activity activity;

    final int type;

    final int pos;
    final CountdownDialog dialog;


    CardScanDialogListener( Activity ac, int t, int p, CountdownDialog d ) {
        activity = ac;
        type = t;
        pos = p;
        dialog = d;
    }

    @Override
    public void onDialogClickListener( View v )
    {
        int id = v.getId();
        if( id == R.id.btn_card_scan ) {
            UserTrackLogger.logButtonClick( "mpsm" );
            CardScanHelper.startCardScan(activity);
        } else if( id == R.id.btn_card_hand ) {
            UserTrackLogger.logButtonClick( "sdsr" );
            // For TYPE_DYNAMIC it opens TsTabActivity with btntag "32"; for TYPE_CONTACT it opens
            // ContactAddActivity for result with request code 200 and the stored pos; any other
            // type shows an error toast.
            if( type == CardScanHelper.TYPE_DYNAMIC ) {
                Intent in = new Intent();
                in.setClass( activity, TsTabActivity.class );
                in.putExtra( "btntag", "32" );
                activity.startActivity( in );
            } else if( type == CardScanHelper.TYPE_CONTACT ) {
                Intent in = new Intent( activity, ContactAddActivity.class );
                in.putExtra( "pos", pos );
                activity.startActivityForResult( in, 200 );
            } else {
                ToastUtil.showToast( activity, "出现异常" );
            }
        } else if( id == R.id.btn_cancel ) {
            UserTrackLogger.logButtonClick( "qx" );
        }
        // Dismissal runs after whichever branch ran, including clicks on ids not matched above.
        if( dialog.isShowing() ) {
            dialog.dismiss();
        }

    }

}
