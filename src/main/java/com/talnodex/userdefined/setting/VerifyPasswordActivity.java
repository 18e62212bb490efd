/*
 * Asks the current account's user to re-enter the existing password before resetting it. The next
 * button first checks a local freeze on repeated failures. It then sends the encoded password
 * through LoginRequester, with mHandler as the callback. VerifyPasswordHandler re-enables the
 * button and passes a successful body to dealWithResponse. There, result "0" clears the failure
 * state and opens ResetPasswordActivity, "1" counts a failure, and any other result shows the
 * server's desc.
 */
package com.talnodex.userdefined.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.http.RequestHandle;
import com.talnodex.splash.LoginRequester;
import com.talnodex.user.LoginUtil;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.GesturePasswordUtil;
import com.talnodex.util.PreferenceHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

@NickName("sfyz")
@ContentView(R.layout.activity_verify_password)
public class VerifyPasswordActivity extends UserTrackActivity {
    @ViewInject(R.id.top_left_Btn)
    private ImageView topLeftBtn;
    @ViewInject(R.id.old_password)
    private EditText oldPassword;
    @ViewInject(R.id.splash_next)
    Button nextStepBtn;
    @ViewInject(R.id.top_activity_call_back)
    private TextView leftBack;
    @ViewInject(R.id.top_activity_name)
    private TextView activityName;
    @ViewInject(R.id.top_right_btn)
    private Button topRightBtn;
    /**
     * Holds the failure count and the freeze per account. The same instance is used to check,
     * count and reset, so all three see the same stored state.
     */
    private GesturePasswordUtil gesturePasswordUtil = new GesturePasswordUtil();
    /**
     * Created with this activity, so LoginRequester's replies arrive as messages that
     * VerifyPasswordHandler handles on the thread that created the activity.
     */
    private Handler mHandler = new VerifyPasswordHandler(this);
    private RequestHandle requestHandle;
    /**
     * Captured at click time, so dealWithResponse uses the same account that was sent in the
     * request.
     */
    private String account;
    /**
     * Holds the typed text as sent, so the next screen gets exactly what was verified even if the
     * field is edited during the request.
     */
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any @ViewInject field is touched.
        ViewUtils.inject(this);
        topRightBtn.setVisibility(View.INVISIBLE);
        activityName.setText("身份验证");
    }

    @OnClick(R.id.top_left_Btn)
    public void backBtnClick1(View view) {
        UserTrackLogger.logButtonClick("fh");
        finish();
    }

    @OnClick(R.id.top_activity_call_back)
    public void backBtnClick2(View view) {
        UserTrackLogger.logButtonClick("fh");
        finish();
    }

    @OnClick(R.id.splash_next)
    public void nextBtnClick(View view) {
        UserTrackLogger.logButtonClick("xyb");
        account = PreferenceHelper.getCurrentAccountFromContext(this);
        password = oldPassword.getText().toString();
        // The freeze check comes first, so a frozen account sends no request even when a password
        // is typed.
        boolean isPasswordFrozen = gesturePasswordUtil.isPasswordFrozen(account, this);
        if (isPasswordFrozen) {
            showToastInfo("密码错误次数已达5次冻结中，请10分钟后再次尝试!");
        } else {
            if (TextUtils.isEmpty(password)) {
                showToastInfo(getResources().getString(R.string.log_in_input_old_password));
            } else {
                // The button stays disabled until VerifyPasswordHandler handles a reply, which
                // re-enables it for every message code and blocks duplicate submissions.
                nextStepBtn.setEnabled(false);
                // Only the result of ImageUrlHelper.encodePassword goes into the login JSON. The
                // typed text is kept in the password field for the next screen.
                JSONObject jsonObject = LoginUtil.buildLoginJson(this, account, ImageUrlHelper.encodePassword(password), true);
                requestHandle = new LoginRequester(this, mHandler).checkLoginAndPw(jsonObject);
            }
        }
    }

    final void showToastInfo(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null or empty body is ignored, with no toast. A reply missing "result" matches neither "0"
     * nor "1", so it falls to the last branch and toasts desc. Any parse or other exception is
     * only printed.
     */
    final void dealWithResponse(String body) {
        if (!TextUtils.isEmpty(body)) {
            // 打印日志
            Logger.info("", body);
            String result = "";
            String desc = "";
            try {
                JSONObject json = new JSONObject(body);
                // 获取返回结果信息
                if (json.has("result")) {
                    result = json.get("result").toString();
                }
                if (json.has("desc")) {
                    desc = json.get("desc").toString();
                }

                Logger.info("Test", "login result: " + body);
                // 根据登录信息进行处理
                if ("0".equals(result)) {//正确
                    // Success resets the stored failure state before leaving, so the next
                    // verification starts with no counted failures.
                    gesturePasswordUtil.resetPasswordState(account, VerifyPasswordActivity.this);
                    // 验证通过后跳转
                    Intent mainIntent = new Intent(VerifyPasswordActivity.this, ResetPasswordActivity.class);
                    mainIntent.putExtra("account", account);
                    // The next screen receives the typed plain password under "oldPassword", next
                    // to the account.
                    mainIntent.putExtra("oldPassword", password);
                    startActivity(mainIntent);
                    finish();
                } else if ("1".equals(result)) {//错误
                    // The counter persists per account. For example, a stored 3 becomes 4, is
                    // saved, and the normal error toast appears. A stored 4 becomes 5, which
                    // reaches the limit, so the freeze message is shown instead.
                    int count = gesturePasswordUtil.getPasswordFailedCount(account, this) + 1;
                    gesturePasswordUtil.setPasswordFailedCount(account, this, count);
                    // The normal error toast needs both conditions, so a freeze reported by
                    // GesturePasswordUtil also shows the limit message even below a count of 5.
                    if (count < 5 && !gesturePasswordUtil.isPasswordFrozen(account, this)) {
                        showToastInfo(getResources().getString(R.string.log_in_input_old_password_error));
                    } else {
                        showToastInfo("您输入密码错误次数已达5次，请10分钟后再次尝试");
                    }
                } else {
                    showToastInfo(desc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
