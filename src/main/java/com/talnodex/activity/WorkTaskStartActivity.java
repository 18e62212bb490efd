/*
 * Shows a task passed in the task extra with its title, planned date and customer, and offers two
 * actions. Editing opens WorkTaskNewActivity in edit mode and closes this screen; starting opens
 * the location screen for a result. The location result's image path and description are kept in
 * fields and its point info is posted as message 1 to a handler. openExecuteActivity opens
 * WorkTaskExecuteActivity with the task code and closes this screen.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;

/**
 * 任务详情
 *
 */
@Deprecated
@NickName("rwxq")
public class WorkTaskStartActivity extends BaseActivity implements View.OnClickListener {

    private TextView leftText;
    private TextView rightText;
    private TextView titleText;
    private TextView taskTitleText;
    private TextView dateText;
    private TextView customerText;
    private LinearLayout startLayout;

    /**
     * Null when the intent has no task extra; initData then leaves the views as laid out.
     */
    WorkTaskModle task;
    WorkTaskManagerHandler taskManager;

    private Handler handler = new WorkTaskStartMessageHandler(this);

    //拜访图片地址
    String visitImagePath="";
    /**
     * Both visit fields start empty and are replaced from the location result; getStringExtra can
     * set them to null when those extras are missing.
     */
    String visitImageDesc="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // Uses the application context rather than the activity.
        taskManager = new WorkTaskManagerHandler(getApplicationContext());
        task = getIntent().<WorkTaskModle> getParcelableExtra("task");
        // 解析获得的数据
        if (task != null) {
            taskTitleText.setText(task.getTitle());
            String planTime = task.getPlanTime();
            // A missing or empty plan time leaves the date view as laid out.
            if (null != planTime && !planTime.isEmpty()) {
                dateText.setText(TimeUtils.formatMillis(Long.parseLong(planTime),
                        "yyyy-MM-dd"));
            }
            customerText.setText(task.getRefCustomerName());
        }
    }

    @Override
    public void initView() {
        leftText = (TextView) findViewById(R.id.top_left_text);
        rightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        taskTitleText = (TextView) findViewById(R.id.tv_title);
        dateText = (TextView) findViewById(R.id.tv_data);
        customerText = (TextView) findViewById(R.id.tv_customer);
        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        titleText.setText("任务详情");
        rightText.setText("编辑");
        leftText.setText("返回");
        bindClickListeners();
    }

    private void bindClickListeners() {
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        startLayout.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_start_task_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 左上; 返回
            case R.id.top_left_text:
                UserTrackLogger.logButtonClick("fh");
                finish();
                break;
            // 右上; 编辑任务
            case R.id.top_right_text: {
                // Edit passes the task fields as separate extras together with edit set to true;
                // this screen finishes, so going back skips these details.
                UserTrackLogger.logButtonClick("bj");
                Intent intent = new Intent();
                intent.setClass(this, WorkTaskNewActivity.class);
                intent.putExtra("edit", true);
                intent.putExtra("code", task.getCode());
                intent.putExtra("title", task.getTitle());
                intent.putExtra("cusCode", task.getRefCustomerCode());
                intent.putExtra("name", task.getRefCustomerName());
                intent.putExtra("data", task.getPlanTime());
                startActivity(intent);
                finish();
                break;
            }
            case R.id.ll_start:
                UserTrackLogger.logButtonClick("ksrw");
                // Starting the task first requires a location result from
                // InitiativeLocationActivity.
                startLocationActivity();
                break;
            default:
                break;
        }
    }

    public void openExecuteActivity() {
        Intent intent = new Intent();
        intent.putExtra("code", task.getCode());
        intent.setClass(this, WorkTaskExecuteActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Only request 102 with data is handled and resultCode is not checked; the point info
         // goes to the handler as what 1 instead of being processed here.
         if(102==requestCode && data != null){
             PointInfo pointInfo = data.getParcelableExtra("pointInfo");
             visitImagePath = data.getStringExtra("intent_key_visit_img");
             visitImageDesc = data.getStringExtra("intent_key_visit_img_desc");
             Message msg = new Message();
             msg.what = 1;
             msg.obj = pointInfo;
             handler.sendMessage(msg);
        }
    }

    /**
     * 开始定位流程
     */
    private void startLocationActivity(){
        // Asks the location screen to take a photo as well; request code 102 ties its reply to
        // onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("titleName", "执行定位");
        intent.putExtra("is_to_take_photo", true);
        intent.setClass(this, InitiativeLocationActivity.class);
        startActivityForResult(intent, 102);
    }

}
