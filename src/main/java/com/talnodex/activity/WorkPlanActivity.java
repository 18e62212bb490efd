/*
 * Shows a month calendar of work plans in a grid. WorkPlanManager, created in initData with a
 * WorkPlanHandler, loads the month's plans. It is asked again when a screen started with request
 * 0x11 returns reflash set to true. Tapping the title area opens a date picker with one view of
 * its spinner row hidden, and the chosen date goes to a WorkPlanDateSetListener. Grid taps and the
 * back button go to their own listener classes, each holding this activity.
 */
package com.talnodex.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.adapter.WorkPlanCalendarAdapter;
import com.talnodex.customer.WorkPlanManager;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.config.GuideHelper;

import java.util.Calendar;

public class WorkPlanActivity extends BaseActivity implements View.OnClickListener
{
    WorkPlanCalendarAdapter adapter;
    WorkPlanManager loader;
    GridView gridView = null;
    TextView yearText = null;
    TextView monthText = null;
    private LinearLayout titleLayout = null;

    WorkPlanDatePickerDialog pickerDialog = null;

    private Handler handler = new WorkPlanHandler(this);

    DatePickerDialog.OnDateSetListener dateSetListener = new WorkPlanDateSetListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        new GuideHelper().showGuide(this, "guide28", 28, 0);
        // The progress dialog is created before initData starts the month load.
        createProgress("请稍候","正在获取数据……");
        initData();


    }

    @Override
    public void initData()
    {
        loader = new WorkPlanManager(context, handler);
        adapter = new WorkPlanCalendarAdapter(context);
        loader.loadMonthPlans();
    }

    @Override
    public void initView()
    {
        leftImgBtn = (ImageView) findViewById(R.id.top_left_imgBtn);
        leftImgBtn.setOnClickListener(new WorkPlanBackListener(this));
        topTitle = (TextView) findViewById(R.id.top_activity_name);

        titleLayout = (LinearLayout)findViewById(R.id.top_center);

        yearText = (TextView) findViewById(R.id.top_right_year);
        monthText = (TextView) findViewById(R.id.top_activity_month);

        gridView = (GridView) findViewById(R.id.workplan_gridview);

        titleLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(new WorkPlanItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored; only request 0x11 with reflash true reloads the
        // month's plans.
        if (requestCode == 0x11 && data != null) {
            boolean reflash = data.getBooleanExtra("reflash", false);
            if (reflash) {
               loader.loadMonthPlans();
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    @Override
    public int getLayout()
    {
        return R.layout.activity_workplan_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.top_center:
                showDatePicker();
                break;
        }
    }


    private void showDatePicker()
    {

        Calendar calendar = Calendar.getInstance();

        // The picker starts at today's date. The title adds 1 to the month because Calendar.MONTH
        // counts from 0, so January is 0 and shows as "1月".
        pickerDialog = new WorkPlanDatePickerDialog(this,this,dateSetListener,
                calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.setTitle(calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月");
        pickerDialog.show();

        // The lookup runs after show(), once the dialog's views exist, and searches the whole
        // window from the decor view down.
        DatePicker datePicker = findDatePicker((ViewGroup) (pickerDialog.getWindow().getDecorView()));
        if (datePicker != null) {

            // Reaches into the DatePicker's own layout by position: its first child, then that
            // child's first child, then the third child of that group, which is hidden while the
            // other views stay shown.
            View mSpinners = ((ViewGroup)(((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))).getChildAt(2);

            mSpinners.setVisibility(View.GONE);

        }
    }

    /**
     * 从给定的ViewGroup的根节点开始查找DatePicker
     *
     * @param root 根节点，View or ViewGroup
     * @return 如果存在DatePicker对象，则返回，否则返回null
     */
    private DatePicker findDatePicker(ViewGroup root)
    {
        // A depth-first search in child order: a DatePicker child returns at once, otherwise each
        // child group is searched fully before the next sibling. A null root or no match gives
        // null.
        if (root != null) {
            int count = root.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = root.getChildAt(i);
                if (view instanceof DatePicker) {

                    return (DatePicker) view;
                }
                else if (view instanceof ViewGroup) {
                    DatePicker datePicker = findDatePicker((ViewGroup) view);
                    if (datePicker != null) {

                        return datePicker;
                    }
                }
            }
        }
        return null;
    }





}
