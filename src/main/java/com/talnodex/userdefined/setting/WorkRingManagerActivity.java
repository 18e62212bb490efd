/*
 * Lets the user choose which modules show in the work ring and who may see their own posts. On
 * create it builds one checkbox row per module from ModuleManager. Each module not found in the
 * saved comma-separated id list is checked, and the saved visibility marker is shown. Changes stay
 * in the views until back runs finishHandler. That rebuilds the id list from the unchecked boxes
 * and the type from the visible marker, then saves and requests only what changed before
 * finishing.
 */
package com.talnodex.userdefined.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.ModuleManager;
import com.talnodex.dao.Modules;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 功能：管理工作圈可见模块 工作圈可见，自己可见老板可见
 */
@NickName("gzdtgl")
@ContentView(R.layout.activity_workring_layout)
public class WorkRingManagerActivity extends UserTrackActivity {
    /**
     * Application context, used for preferences, ModuleManager, the inflater and the dp
     * conversions.
     */
    private Context mContext;

    @ViewInject(R.id.ll_wm)
    private LinearLayout mLinearLayout;// 工作圈可见模块容器
    /**
     * Created in initView and used by initData for every row, so initView must run first.
     */
    private LayoutInflater infalter; // 布局加载器
    private ModuleManager mWorkRingManagerHandler;

    @ViewInject(R.id.top_left_text)
    private TextView mLeftTv;
    @ViewInject(R.id.top_activity_name)
    private TextView mCenterTv;
    @ViewInject(R.id.top_right_text)
    private TextView mRightTv;

    @ViewInject(R.id.rl_open)
    private RelativeLayout mRLOpen;// 公开
    @ViewInject(R.id.rl_department)
    private RelativeLayout mRLDepartment;// 部门可见
    @ViewInject(R.id.rl_own)
    private RelativeLayout mRLOwn;// 负责人可见

    @ViewInject(R.id.iv_open)
    private ImageView mIVOpen;// 公开
    @ViewInject(R.id.iv_department)
    private ImageView mIVDepartment;// 部门可见
    @ViewInject(R.id.iv_own)
    private ImageView mIVOwn;// 负责人可见

    /**
     * The saved id list as loaded. finishHandler compares the rebuilt list with it to skip an
     * unchanged save and request.
     */
    private String circleShareModuleIds;
    /**
     * The saved type as loaded. finishHandler compares the chosen type with it so an unchanged
     * choice is not sent again.
     */
    private String mSelfAuthType;// 工作圈可见：0，部门可见：1，负责人可见：2

    /**
     * Holds one box per module, in getModules order, and finishHandler walks all of them.
     */
    private CheckBox[] checkBoxs; // 缓存的控件集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mContext = getApplicationContext();
        // initView must run before initData because the row inflation needs the inflater it sets.
        initView();
        initData();
    }

    @SuppressLint("NewApi")
    private void initData() {
        mWorkRingManagerHandler = new ModuleManager(mContext);
        mSelfAuthType = PreferenceHelper.getInstance(mContext).getString(
                PreferenceHelper.getCurrentAccountFromContext(mContext)
                        + "_selfAuthType");
        // A non-empty saved type is matched against each marker image's tag from the layout. If
        // none matches, no marker is shown.
        if (!"".equals(mSelfAuthType)) {
            if (mIVOpen.getTag().equals(mSelfAuthType)) {
                setVisibility(R.id.iv_open);
            } else if (mIVDepartment.getTag().equals(mSelfAuthType)) {
                setVisibility(R.id.iv_department);
            } else if (mIVOwn.getTag().equals(mSelfAuthType)) {
                setVisibility(R.id.iv_own);
            }
        }

        List<Modules> list = mWorkRingManagerHandler.getModules();

        circleShareModuleIds = PreferenceHelper.getInstance(mContext).getString(
                PreferenceHelper.getCurrentAccountFromContext(mContext)
                        + "_ModulesId");

        // The array is sized to the module list, so each index filled below has a slot.
        checkBoxs = new CheckBox[list.size()];
        int index = 0;
        for (Modules modules : list) {
            View mView = infalter.inflate(R.layout.workring_manager_item, null);
            TextView tv = (TextView) mView.findViewById(R.id.tv_modues);
            tv.setText(modules.getText());

            checkBoxs[index] = (CheckBox) mView.findViewById(R.id.rb_status);
            // The tag carries the module id that finishHandler joins. It is cast back to String
            // there, so getId must return a String.
            checkBoxs[index].setTag(modules.getId());// 设置关联值

            // Wrapping both sides in commas matches whole ids only. For example, saved "3,12"
            // becomes ",3,12,", which contains ",12," but not ",1,", so module 12 starts unchecked
            // and module 1 checked.
            if (("," + circleShareModuleIds + ",").contains("," + modules.getId() + ",")) {
                checkBoxs[index].setChecked(false);
            } else {
                checkBoxs[index].setChecked(true);
            }

            checkBoxs[index]
                    .setOnCheckedChangeListener(new WorkRingCheckListener(
                            this, modules.getText()));

            index++;
            mLinearLayout.addView(mView);

            // Dividers go only between rows, so three modules give two lines.
            if (index != list.size()) {
                mLinearLayout.addView(drawLine());
            }
        }
    }

    /**
     * Builds a full-width divider 0.5dp tall with 10dp side margins, colored R.color.line, to sit
     * between module rows.
     */
    public View drawLine() {
        View v = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this,
                0.5f));
        lp.setMargins(TimeUtils.dpToPx(mContext, 10.0f), 0, TimeUtils.dpToPx(
                mContext, 10.0f), 0);
        v.setLayoutParams(lp);
        v.setBackgroundColor(getResources().getColor(R.color.line));
        return v;
    }

    private void initView() {
        mLeftTv.setText("返回");
        mCenterTv.setText(R.string.setting_work_ring);
        mRightTv.setVisibility(View.INVISIBLE);

        infalter = LayoutInflater.from(mContext);
    }

    @OnClick(R.id.top_left_text)
    private void onClick(View view) {
        UserTrackLogger.logButtonClick("fh");
        finishHandler();
    }

    // 公开
    @OnClick(R.id.rl_open)
    private void onClickOpen(View view) {
        UserTrackLogger.logButtonClick("gk");
        setVisibility(R.id.iv_open);
    }

    // 部门可见
    @OnClick(R.id.rl_department)
    private void onClickDepartMent(View view) {
        UserTrackLogger.logButtonClick("bmkj");
        setVisibility(R.id.iv_department);
    }

    // 负责人可见
    @OnClick(R.id.rl_own)
    private void onClickOwn(View view) {
        UserTrackLogger.logButtonClick("fzrkj");
        setVisibility(R.id.iv_own);
    }

    // 设置显示、隐藏
    private void setVisibility(int id) {
        mIVOpen.setVisibility(View.GONE);
        mIVDepartment.setVisibility(View.GONE);
        mIVOwn.setVisibility(View.GONE);
        findViewById(id).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishHandler already calls finish, and the back key is not passed on to super.
            finishHandler();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    private void finishHandler() {
        String status = "";
        // Unchecked boxes form the list. For example, unchecked ids 3 and 12 give "3,12,".
        for (CheckBox cb : checkBoxs) {
            if (!cb.isChecked()) {
                status = status + (String) cb.getTag() + ",";
            }
        }
        // The trailing comma is cut only when something was added, so "3,12," becomes "3,12". When
        // every box is checked, status stays empty.
        if (!status.isEmpty()) {
            status = status.substring(0, status.length() - 1);
        }

        // The rebuilt list follows module order, so it equals the loaded string only when the same
        // ids were saved in that order. Only a differing list is saved and sent through
        // requestShareModules.
        if (!circleShareModuleIds.equals(status)) {// 不相等就发出更改
            PreferenceHelper.getInstance(mContext).putString(
                    PreferenceHelper.getCurrentAccountFromContext(mContext)
                            + "_ModulesId", status);
            mWorkRingManagerHandler.requestShareModules(status);
        }
        String authType = "";
        // The markers map in order to "0", "1" and "2". If none is visible, authType stays empty
        // and nothing is saved or sent.
        if (mIVOpen.getVisibility() == View.VISIBLE) {
            authType = "0";
        } else if (mIVDepartment.getVisibility() == View.VISIBLE) {
            authType = "1";
        } else if (mIVOwn.getVisibility() == View.VISIBLE) {
            authType = "2";
        }
        // Only a chosen type that differs from the one loaded is saved and sent through
        // requestCircleAuth.
        if (!"".equals(authType) && !authType.equals(mSelfAuthType)) {
            PreferenceHelper.getInstance(mContext).putString(
                    PreferenceHelper.getCurrentAccountFromContext(mContext)
                            + "_selfAuthType", authType);
            mWorkRingManagerHandler.requestCircleAuth(authType);
        }
        finish();
    }
}
