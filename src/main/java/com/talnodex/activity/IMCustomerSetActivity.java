/*
 * Shows and changes chat settings for one customer. Three toggles start from that customer's
 * stored IMCustomerSettings and report every change to their own listener classes. A clear action
 * deletes the customer's stored chat messages. The title bar keeps only the back button.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.im.dao.IMCustomerConversationDao;
import com.talnodex.im.dao.IMCustomerSettings;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

@NickName("khsz")
public class IMCustomerSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "customerCode" extra and used by every settings lookup, by each toggle
     * listener's context, and by the clear action.
     */
    String customerCode;
    private String customerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_customer_set);
        customerCode = getIntent().getStringExtra("customerCode");
        customerName = getIntent().getStringExtra("customerName");
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.customer_set);
        ImageView c = (ImageView) findViewById(R.id.top_activity_icon);
        c.setVisibility(View.GONE);
        ImageView btn1 = (ImageView) findViewById(R.id.top_right_btn1);
        btn1.setVisibility(View.GONE);
        ImageView btn = (ImageView) findViewById(R.id.top_right_btn);
        btn.setVisibility(View.GONE);
        findViewById(R.id.top_left_text).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_customer_name)).setText(customerName);
        ToggleButton showMemberName = (ToggleButton) findViewById(R.id.tb_show_member_name);
        // Each toggle is given its stored state before its listener is attached. Setting the
        // initial state therefore does not trigger the listener or write the setting back.
        showMemberName.setChecked(IMCustomerSettings.get(customerCode).isShowMemberName());
        showMemberName.setOnCheckedChangeListener(new IMCustomerSetMemberNameListener(this));
        ToggleButton top = (ToggleButton) findViewById(R.id.tb_top);
        top.setChecked(IMCustomerSettings.get(customerCode).isTop());
        top.setOnCheckedChangeListener(new IMCustomerSetTopListener(this));
        ToggleButton block = (ToggleButton) findViewById(R.id.tb_block_msg);
        block.setChecked(IMCustomerSettings.get(customerCode).isBlockMsg());
        block.setOnCheckedChangeListener(new IMCustomerSetBlockListener(this));
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen and logs the click. clear_msg deletes every stored message for
        // this customer at once, with no confirmation, and logs the click.
        switch (v.getId()) {
            case R.id.top_left_text:
                this.finish();
                UserTrackLogger.logButtonClick("fh");
                break;
            case R.id.clear_msg:
                new IMCustomerConversationDao(this).clear(customerCode);
                UserTrackLogger.logButtonClick("qkltjl");
                break;
        }
    }
}
