/*
 * Checks this device with the server and shows one of three outcomes. onCreate starts
 * DeviceValidator with this activity as callback. The callback switches the views to the success,
 * abnormal or request-error layout and runs the progress bar to 1f over 1000 ms. On success, state
 * 3 is stored and CheckHandler opens LoadingActivity 1500 ms later. After a request error, "load
 * another" resets the views with initView and starts the check again.
 */
package com.talnodex.user.login;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.activity.LoadingActivity;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.validity.DeviceValidator;
import com.talnodex.userdefined.validity.ValidityCallback;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.HoloCircularProgressBar;

/**
 * 用于区分是否是3.0版本
 */
public class V30CheckActivity extends BaseActivity implements View.OnClickListener, ValidityCallback {

    /**
     * All views are looked up in initView, which also resets them to the "checking" layout.
     */
    private ImageView resultImage;
    private TextView cancelButton;
    private TextView loadAnotherButton;
    private HoloCircularProgressBar progressBar;
    private TextView tipsView;
    /**
     * Keeps the latest animator; every call to animateProgress replaces it.
     */
    private ObjectAnimator progressAnimator;

    /**
     * 异步消息处理器
     */
    private Handler handler = new CheckHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Progress starts at 10f while the check is running.
        progressBar.setProgress(10f);
        startV30Check();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        progressBar = (HoloCircularProgressBar) findViewById(R.id.splash_loadingProgress);
        tipsView = (TextView) findViewById(R.id.check_tips);
        loadAnotherButton = (TextView) findViewById(R.id.check_load_another);
        cancelButton = (TextView) findViewById(R.id.check_cancle);
        // setFlags replaces every paint flag with the single underline flag.
        cancelButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        resultImage = (ImageView) findViewById(R.id.check_show_img);
        loadAnotherButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        progressBar.setVisibility(View.VISIBLE);
        resultImage.setVisibility(View.GONE);
        // Preloaded with the error icon; it stays hidden until a result state makes it visible.
        resultImage.setImageResource(R.drawable.icon_correct_error);
        tipsView.setText(getResources().getText(R.string.check_loading));
        loadAnotherButton.setVisibility(View.GONE);
        loadAnotherButton.setText(getResources().getText(R.string.check_loading_another_times));
        cancelButton.setText(getResources().getText(R.string.check_loading_cancel));
    }

    @Override
    public int getLayout() {
        return R.layout.splash_v30_check_activity;
    }

    /**
     * The property name "progress" makes ObjectAnimator call the bar's setProgress on each frame.
     * Before that, ProgressAnimatorListener is added, which sets progressTo exactly at the end. An
     * extra listener is added only when ls is non-null; all three callbacks pass null.
     */
    private void animateProgress(final HoloCircularProgressBar progress, Animator.AnimatorListener ls,
            final float progressTo, int duration) {
        progressAnimator = ObjectAnimator.ofFloat(progress, "progress", progressTo);
        progressAnimator.setDuration(duration);
        progressAnimator.addListener(new ProgressAnimatorListener(this, progress, progressTo));
        if (ls != null) {
            progressAnimator.addListener(ls);
        }
        progressAnimator.reverse();
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, progress));
        progressAnimator.start();
    }

    /*
     * 检测是否是v3.0用户
     */
    private void startV30Check() {
        // The validator reports back through this activity's ValidityCallback methods below.
        new DeviceValidator(getApplicationContext(), this).requestValidation();
    }

    /*
     * 显示请求错误状态
     */
    private void showErrorState() {
        // Request failure: the retry button appears and cancel becomes "back to log in".
        progressBar.setVisibility(View.GONE);
        resultImage.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.drawable.icon_correct_error);
        tipsView.setText(getResources().getText(R.string.check_loading_error_tips));
        loadAnotherButton.setVisibility(View.VISIBLE);
        loadAnotherButton.setText(getResources().getText(R.string.check_loading_another_times));
        cancelButton.setText(getResources().getText(R.string.check_back_log_in));
    }

    /*
     * 显示设备异常状态
     */
    private void showAbnormalState(String data) {
        // Device rejected: no retry button is offered.
        progressBar.setVisibility(View.GONE);
        resultImage.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.drawable.icon_abnormal);
        // TextUtils.isEmpty is true for both null and "", so either falls back to the default
        // message.
        if (TextUtils.isEmpty(data)) {
            tipsView.setText(getResources().getText(R.string.check_not_v30));
        } else {
            tipsView.setText(data);
        }
        loadAnotherButton.setVisibility(View.GONE);
        loadAnotherButton.setText(getResources().getText(R.string.check_loading_another_times));
        cancelButton.setText(getResources().getText(R.string.check_back_log_in));
        PreferenceHelper.reserved();
    }

    /*
     * 显示成功状态
     */
    private void showV30State() {
        // Success hides every control; the screen leaves on its own once the delayed message
        // arrives.
        progressBar.setVisibility(View.GONE);
        resultImage.setVisibility(View.GONE);
        tipsView.setText(getResources().getText(R.string.check_is_v30));
        loadAnotherButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(419329, 1500);
        // State 3 marks a checked device; LoginCallback sets 0 when validation fails.
        PreferenceHelper.setAccountState(3);

    }

    /**
     * Package-private so CheckHandler can call it; finishing keeps this screen out of the back
     * stack.
     */
    final void launchLoadingActivity() {
        Intent intent = new Intent(this, LoadingActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_cancle:
                // The label tells whether the check is still running or a result is showing; this
                // button finishes the activity in either case.
                if (cancelButton.getText().toString()
                        .equals(getResources().getText(R.string.check_loading_cancel))) {
                    // 退出当前状态
                    V30CheckActivity.this.finish();
                } else {
                    finish();
                }
                break;
            case R.id.check_load_another:
                // initView puts the views back into the loading layout before the new request
                // starts.
                initView();
                startV30Check();
                break;
            default:
                break;
        }

    }

    @Override
    public void onValidateFailed(String errorMsg) {
        showAbnormalState(errorMsg);
        animateProgress(progressBar, null, 1f, 1000);
    }

    @Override
    public void onValidateSuccess(String loginMsg) {
        showV30State();
        animateProgress(progressBar, null, 1f, 1000);

    }

    @Override
    public void onRequestFailed(int statusCode, String errorMsg, Throwable e) {
        showErrorState();
        animateProgress(progressBar, null, 1f, 1000);

    }

}
