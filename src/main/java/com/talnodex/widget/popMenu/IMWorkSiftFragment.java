/*
 * Shows a work-search filter form: six text fields filled from an IMWorkSearchCondition, plus a
 * set of clickable rows and buttons. Each click is translated by view id into one SiftListener
 * call: customer, work type, department, employee, start time, end time, reset or confirm. The
 * fragment never edits the condition itself; it only displays what it is given. Set the condition
 * before the view is created, or call fillViews afterwards.
 */
package com.talnodex.widget.popMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.dao.IMWorkSearchCondition;
import com.talnodex.management.R;

public class IMWorkSiftFragment extends Fragment implements View.OnClickListener {


    /**
     * Last condition shown; it is replaced only by a non-null argument to fillViews or by
     * setSearchCondition.
     */
    IMWorkSearchCondition searchCondition;
    private TextView customerView;
    private TextView workTypeView;
    private TextView departmentView;
    private TextView employeeView;
    private TextView beginTimeView;
    private TextView endTimeView;
    /**
     * May be null, in which case clicks are ignored.
     */
    private SiftListener siftListener;

    public void setSearchCondition(IMWorkSearchCondition searchCondition){
        this.searchCondition = searchCondition;
    }

    public void setSiftListener(SiftListener listener){
        siftListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sift_im_work, container, false);
        customerView = (TextView) view.findViewById(R.id.tv_customer);
        workTypeView = (TextView) view.findViewById(R.id.tv_work_type);
        departmentView = (TextView) view.findViewById(R.id.tv_department);
        employeeView = (TextView) view.findViewById(R.id.tv_employee);
        beginTimeView = (TextView) view.findViewById(R.id.tv_sift_time_begin);
        endTimeView = (TextView) view.findViewById(R.id.tv_sift_time_end);

        // The four selection rows take clicks on the whole row, while the two time fields take
        // clicks on the text itself.
        view.findViewById(R.id.sift_kehu).setOnClickListener(this);
        view.findViewById(R.id.sift_leixing).setOnClickListener(this);
        view.findViewById(R.id.sift_bumen).setOnClickListener(this);
        view.findViewById(R.id.sift_yuangong).setOnClickListener(this);
        beginTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        view.findViewById(R.id.btn_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);

        // Shows the condition set through setSearchCondition, if there is one.
        fillViews(searchCondition);

        return view;
    }


    public void fillViews(IMWorkSearchCondition searchCondition){
        // Must run after onCreateView, since the text views are created there; a null condition
        // leaves both the views and the stored condition unchanged.
        if(searchCondition != null){
            this.searchCondition = searchCondition;
            customerView.setText(searchCondition.getCustomerName());
            workTypeView.setText(searchCondition.getWorkType());
            departmentView.setText(searchCondition.getDepartment());
            employeeView.setText(searchCondition.getEmployee());
            // Times are shown exactly as the condition stores them, with no formatting.
            String beginTimeStr = searchCondition.getStartTime();
            beginTimeView.setText(beginTimeStr);
            String endTimeStr = searchCondition.getEndTime();
            endTimeView.setText(endTimeStr);
        }
    }


    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()){
            case R.id.btn_ok:
                if(siftListener != null){
                    siftListener.onConfirm();
                }
                break;
            case R.id.sift_kehu:
                if(siftListener != null){
                    siftListener.onSelectCustomer();
                }
                break;
            case R.id.sift_leixing:
                if(siftListener != null){
                    siftListener.onSelectWorkType();
                }
                break;
            case R.id.sift_bumen:
                if(siftListener != null){
                    siftListener.onSelectDepartment();
                }
                break;
            case R.id.sift_yuangong:
                if(siftListener != null) {
                    siftListener.onSelectEmployee();
                }
                break;
            case R.id.tv_sift_time_begin:
                if(siftListener != null) {
                    siftListener.onSelectStartTime();
                }
                break;
            case R.id.tv_sift_time_end:
                if(siftListener != null) {
                    siftListener.onSelectEndTime();
                }
                break;
            case R.id.btn_clear:
                if(siftListener != null){
                    siftListener.onReset();
                }
                break;
        }
    }
}
