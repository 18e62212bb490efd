/*
 * Settings screen for work messages with a single switch. The toggle starts from the stored
 * block-messages preference, and IMWorkMsgSetCheckListener handles each change. The back text
 * closes the screen and logs a click.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

@NickName("gzxxsz")
public class IMWorkMsgSetActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_work_message_set);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.top_activity_name);
        title.setText(R.string.set);
        ImageView titleIcon = (ImageView) findViewById(R.id.top_activity_icon);
        titleIcon.setVisibility(View.GONE);
        // Both right-hand title-bar buttons are hidden, leaving only the back text and the title.
        ImageView setRv = (ImageView) findViewById(R.id.top_right_btn1);
        setRv.setVisibility(View.GONE);
        ImageView setLv = (ImageView) findViewById(R.id.top_right_btn);
        setLv.setVisibility(View.GONE);
        TextView backBtn = (TextView) findViewById(R.id.top_left_text);// 返回
        backBtn.setOnClickListener(this);
        ToggleButton tbBlockMsg = (ToggleButton) findViewById(R.id.tb_block_msg);
        // The stored preference sets the toggle's starting state. The listener is attached only
        // after setChecked, so setting that state does not fire it.
        boolean blockMsg = PreferenceHelper.isImWorkMsgBlockMsg();
        if (blockMsg) {
            tbBlockMsg.setChecked(true);
        } else {
            tbBlockMsg.setChecked(false);
        }
        tbBlockMsg.setOnCheckedChangeListener(new IMWorkMsgSetCheckListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:// 返回
                finish();
                UserTrackLogger.logButtonClick("fh");
                break;
        }
    }
}
