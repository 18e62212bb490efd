/*
 * Payment-failure screen that logs clicks on its two buttons and navigates away. onCreate keeps
 * the "url" extra it was started with, or null when absent, and payAgain passes it on to
 * OrderConfirmActivity. backHome returns to MainFragmentActivity. Both launches use NEW_TASK with
 * CLEAR_TOP, so when the target already runs in the task, the activities above it are finished.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

@NickName(value = "zfsb")
public class PayFailActivity extends UserTrackActivity {

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = (String) getIntent().getSerializableExtra("url");

        setContentView(R.layout.activity_pay_fail);
    }

    public void payAgain(View v){
        UserTrackLogger.logButtonClick("cxzf");
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.putExtra("url", url);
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
