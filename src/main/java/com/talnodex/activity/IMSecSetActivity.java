/*
 * Shows a settings screen with one toggle whose initial state comes from
 * PreferenceHelper.isImSecBlockMsg(); later changes go to a MessageSwitchListener built with this
 * activity, and the back text closes the screen and logs a click.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

@NickName("hqxmssz")
public class IMSecSetActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imsec_set);
        initViews();
    }

    private void initViews(){
        TextView textView = (TextView)findViewById(R.id.top_activity_name);
        textView.setText(R.string.set);

        findViewById(R.id.top_activity_icon).setVisibility(View.GONE);
        findViewById(R.id.top_right_btn1).setVisibility(View.GONE);
        findViewById(R.id.top_right_btn).setVisibility(View.GONE);

        TextView tvBack = (TextView)findViewById(R.id.top_left_text);
        tvBack.setOnClickListener(this);

        ToggleButton tbSwitch = (ToggleButton)findViewById(R.id.tb_block_msg);
        // The state is restored before the listener is attached below, so setting it here does not
        // trigger MessageSwitchListener.
        if(PreferenceHelper.isImSecBlockMsg()){
            tbSwitch.setChecked(true);
        }else{
            tbSwitch.setChecked(false);
        }

        tbSwitch.setOnCheckedChangeListener(new MessageSwitchListener(this));
    }



    @Override
    public void onClick(View view) {
        // Only the back text has this activity as click listener, so it is the only id handled.
        switch (view.getId()){
            case R.id.top_left_text:
                finish();
                UserTrackLogger.trackClick("fh");
                break;
        }
    }
}
