/*
 * Task-management screen with two tabs in a ViewPager: started tasks on page 0 and received tasks
 * on page 1. The radio buttons and page swipes are kept in step by separate listener classes.
 * Opening the screen resets the unread task count to zero and posts an empty WorkTaskModle on the
 * default EventBus. A static flag lets other screens ask for the started list to reload on the
 * next resume.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.adapter.FragmentsPagerAdapter;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.fragment.MyReceiveTaskFragment;
import com.talnodex.fragment.MyStartTaskFragment;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@NickName(value = "pz_205")
public class WorkTaskManagerActivity extends BaseActivity {
    public FragmentManager fragmentManager;
    RadioButton receiveButton;
    RadioButton sendButton;
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private FragmentsPagerAdapter pagerAdapter;
    private MyStartTaskFragment startTaskFragment;
    private MyReceiveTaskFragment receiveTaskFragment;
    /**
     * Static and shared across instances; onResume reloads only the started-task list and then
     * clears it.
     */
    public static boolean needRefresh = false;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_task_manager_layout);

        fragmentManager = this.getSupportFragmentManager();
        TextView top_right_btnText = (TextView) findViewById(R.id.top_right_btn_text);
        ImageView top_right_Ic = (ImageView) findViewById(R.id.top_right_btn);

        top_right_Ic.setVisibility(View.VISIBLE);
        top_right_btnText.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText("任务管理");

        top_right_Ic.setOnClickListener(new WorkTaskManagerAddClickListener(this));

        receiveButton = (RadioButton) findViewById(R.id.tv_receive);
        sendButton = (RadioButton) findViewById(R.id.tv_send);
        receiveButton.setOnClickListener(tabClickListener);
        sendButton.setOnClickListener(tabClickListener);
        // Checked so the radio buttons match page 0, the started-task fragment.
        sendButton.setChecked(true);

        viewPager = (ViewPager) findViewById(R.id.vp_apply_approve);
        fragments = new ArrayList<Fragment>();
        startTaskFragment = new MyStartTaskFragment();
        receiveTaskFragment = new MyReceiveTaskFragment();

        fragments.add(startTaskFragment);
        fragments.add(receiveTaskFragment);

        pagerAdapter = new FragmentsPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);

        PreferenceHelper.setWorkTaskUnreadCount(0);
        // The empty model is only a signal to whatever EventBus subscribers listen for this type.
        EventBus.getDefault().post(new WorkTaskModle());

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            startTaskFragment.reloadTasks();
            needRefresh = false;
        }
    }

    public void onBack(View view) {
        UserTrackLogger.trackEvent("fh");
        finish();
    }

    /**
     * Field initializers run before onCreate, so these listeners are already set when the buttons
     * and pager use them.
     */
    private View.OnClickListener tabClickListener = new WorkTaskManagerTabClickListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new WorkTaskManagerPageChangeListener(this);

}
