/*
 * Shows a two-choice menu and reports the choice to the calling screen through the result code.
 * scanCard returns 200 and handPutin returns 201, and each also carries the choice in a "type"
 * extra.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

public class ContactMenuActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public int getLayout() {
        return R.layout.contact_menu;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes it without setting a result, so the caller
        // receives the default cancelled result.
        finish();
        return true;
    }

    public void scanCard(View v) {
        Intent intent = new Intent();
        intent.putExtra("type", "scanCard");
        setResult(200, intent);
        finish();
    }

    public void handPutin(View v) {
        Intent intent = new Intent();
        intent.putExtra("type", "handPutin");
        setResult(201, intent);
        finish();
    }
}
