/*
 * Payment-success screen whose two buttons each log a click code and open MainFragmentActivity
 * with NEW_TASK and CLEAR_TOP. If that activity already runs in the task, the activities above it
 * are finished.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

@NickName(value = "zfcg")
public class PaySuccessActivity extends UserTrackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_success);
    }

    /**
     * Takes a View so it can serve as a click callback. It opens the same main screen as backHome
     * and differs only in the logged code.
     */
    public void backSettingCenter(View v){
        UserTrackLogger.logButtonClick("fh");
        Intent intent = new Intent(this, MainFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void backHome(View v){
        UserTrackLogger.logButtonClick("fhzym");
        Intent intent = new Intent(this, MainFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
