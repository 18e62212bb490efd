/*
 * Login screen. It collects an account and password, checks a local failure lock, sends an encoded
 * login request through LoginRequester, and interprets the server's reply. Result "0" stores
 * credentials and the profile, applies config, compares owner and department with the stored
 * values, logs into IM and moves on to the main flow. Result "1" opens the demo experience, and
 * any other result counts toward the password lock. telNumber and password are set by doLogin and
 * read again by handleLoginResult, so a result must follow a doLogin on the same instance.
 */
package com.talnodex.user.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.GestureVerifyActivity;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.customer.ConfigHandler;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.RequestHandle;
import com.talnodex.log.ActivityCollector;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;
import com.talnodex.service.RemindAttendanceService;
import com.talnodex.splash.LoginRequester;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.user.LoginUtil;
import com.talnodex.user.UserInfo;
import com.talnodex.user.register.ExperienceStartPage;
import com.talnodex.user.register.GetVerifyCodeActivity;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.validity.DeviceValidator;
import com.talnodex.util.GesturePasswordUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.FileCache;
import com.ixnofen.push.api.PushManager;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher for the account field and OnClickListener for every view wired in
 * initView.
 */
@NickName("dl")
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    // view
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView titleTextView;
    EditText accountInput;
    private EditText passwordInput;
    private ImageView clearButton;
    Button loginButton;

    //data
    String telNumber;
    /**
     * Raw password as typed; it is encoded both before sending and before storing.
     */
    private String password;
    /**
     * Taken from the launching intent; it decides whether leaving closes only this screen or every
     * collected activity.
     */
    private boolean fromWelcome;
    /**
     * Handle of the request started by the last doLogin.
     */
    RequestHandle loginTask;
    /**
     * Tracks password failures per account and the freeze they trigger; doLogin reads it and
     * handleLoginResult updates it.
     */
    private GesturePasswordUtil loginLock = new GesturePasswordUtil();
    /**
     * Given to LoginRequester so the request has a handler to report back through.
     */
    Handler handler = new LoginHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is missing, so back then finishes every activity.
        fromWelcome = getIntent().getBooleanExtra("isFromWelCome", false);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog shown through the helper before the window goes away.
        DialogHelper.getInstance(this).dismiss();
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // custom top bar
        leftTextView = (TextView) findViewById(R.id.top_left_text);
        rightTextView = (TextView) findViewById(R.id.top_right_text);
        titleTextView = (TextView) findViewById(R.id.top_activity_name);
        leftTextView.setText(getResources().getString(R.string.register_back));
        // The register button is hidden, so goToRegister cannot be reached from the top bar while
        // it stays gone.
        rightTextView.setVisibility(View.GONE);
        titleTextView.setText(getResources().getString(R.string.login));

        accountInput = (EditText) findViewById(R.id.log_in_tel);
        passwordInput = (EditText) findViewById(R.id.log_in_passwords);
        clearButton = (ImageView) findViewById(R.id.log_in_tel_del);
        clearButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.log_in_btn);
        TextView resetPasswordTextView = (TextView) findViewById(R.id.log_in_forget_password);
        TextView checkV30TextView = (TextView) findViewById(R.id.log_in_check_v30);

        // set listeners
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        resetPasswordTextView.setOnClickListener(this);
        accountInput.addTextChangedListener(this);

        // prefill the last account
        if (PreferenceHelper.isLastAccountIsV40()) {
            final String account = PreferenceHelper.getCurrentAccount();
            if(!TextUtils.isEmpty(account)) {
                this.accountInput.setText(account);
            }
        }

        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
        accountInput.requestFocus();
        // The keyboard task runs once, 300 ms later, on the Timer's own thread.
        new Timer().schedule(new ShowKeyboardTask(this), 300);

        checkV30TextView.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.splash_log_in_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                UserTrackLogger.logButtonClick("fh");
                goBack();
                break;
            case R.id.top_right_text:
                UserTrackLogger.logButtonClick("zc");
                goToRegister();
                break;
            case R.id.log_in_tel_del:
                UserTrackLogger.logButtonClick("qkdlzh");
                // Clearing also empties the stored current account, so the next visit does not
                // prefill it; afterTextChanged shows the button again.
                accountInput.setText("");
                PreferenceHelper.setCurrentAccount("");
                clearButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.log_in_btn:
                UserTrackLogger.logButtonClick("dl");
                doLogin();
                break;
            case R.id.log_in_check_v30:
                checkV30();
                break;
            case R.id.log_in_forget_password:
                UserTrackLogger.logButtonClick("wjmm");
                toResetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When not opened from the welcome screen, every activity is finished; super still handles
        // the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && !fromWelcome) {
            ActivityCollector.getInstance().finishAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (!fromWelcome) {
            ActivityCollector.getInstance().finishAll();
        } else {
            finish();
        }
    }

    private void goToRegister() {
        Intent intent = new Intent(this, GetVerifyCodeActivity.class);
        // Flag 0 opens the verify-code screen for registration; toResetPassword uses 1 for
        // password recovery.
        intent.putExtra("SKIP_ACTIVITY_FLAG", 0);
        startActivity(intent);
    }

    private void doLogin() {
        telNumber = accountInput.getText().toString();
        password = passwordInput.getText().toString();
        // The freeze check comes first. A frozen account gets the freeze message even when both
        // fields are empty.
        if (loginLock.isPasswordFrozen(telNumber, this)) {
            showToast("密码错误次数已达5次冻结中，请10分钟后再次尝试!");
        } else if (TextUtils.isEmpty(telNumber)) {
            showToast(getResources().getString(R.string.splash_tel_number));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getResources().getString(R.string.log_in_input_password));
        } else {
            // Disabled so a second tap cannot start another request while this one runs.
            loginButton.setEnabled(false);
            final Dialog popup = DialogHelper.getInstance(this)
                    .showProgress(getResources().getString(R.string.log_in_show_progress_tips),
                            getResources().getString(R.string.log_in_show_progress_msg));
            popup.setOnKeyListener(new CancelKeyListener(this, popup));
            // The password is encoded here; the same encoding is stored on success so
            // validateLoginV40 can send it again.
            JSONObject param = LoginUtil.buildLoginJson(this, telNumber, ImageUrlHelper.encodePassword(password),
                    true);
            LoginRequester loginRequester = new LoginRequester(this, handler);
            loginTask = loginRequester.login(param);
        }
    }

    private void checkV30() {
        final String message = getResources().getString(R.string.log_in_show_progress_msg);
        final String title = getResources().getString(R.string.log_in_show_progress_tips);
        // Shows a progress dialog from the base class, then starts device validation;
        // LoginCallback receives the result.
        createProgress(title, message);
        new DeviceValidator(getApplicationContext(), new LoginCallback(this))
                .requestValidation();
    }

    private void toResetPassword() {
        Logger.info("Test", "toResetPassword");
        Intent intent = new Intent();
        intent.setClass(this, GetVerifyCodeActivity.class);
        intent.putExtra("SKIP_ACTIVITY_FLAG", 1);
        intent.putExtra("SKIP_ACTIVITY_NAME", getResources().getString(R.string.log_in_find_password));
        intent.putExtra("SKIP_ACTIVITY_TOP_NAME", getResources().getString(R.string.splash_login));
        startActivity(intent);
    }

    /**
     * Reports a change only when a stored value exists and differs. Example: stored owner "1" and
     * new "0" gives true; an empty stored owner and department, as on a first login, gives false.
     */
    private boolean isAuthorityChanged(String isOwner, String dptCode) {
        boolean isAuthorityChanged = false;
        String currentOwner = PreferenceHelper.getOwner();
        String currentDptCode = PreferenceHelper.getDptCode();
        Logger.debug("TestAuthority", currentOwner + ", " + isOwner + ",,," + currentDptCode + ", "
                + dptCode);
        if (!TextUtils.isEmpty(currentOwner) && !currentOwner.equals(isOwner)) {
            Logger.debug("TestAuthority", "AuthorityChanged4");
            isAuthorityChanged = true;
        } else if (!TextUtils.isEmpty(currentDptCode) && !currentDptCode.equals(dptCode)) {
            Logger.debug("TestAuthority", "AuthorityChanged5");
            isAuthorityChanged = true;
        } else {
            Logger.debug("TestAuthority", "AuthorityChanged6");
        }
        return isAuthorityChanged;
    }

    /**
     * An empty response is ignored completely: no toast and no state change.
     */
    final void handleLoginResult(final String response) {
        if (!TextUtils.isEmpty(response)) {
            Logger.info("Test", "login response received");
            // Both default to "", so a reply without "result" falls into the failure branch.
            String result = "";
            String desc = "";
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("result")) {
                    result = json.get("result").toString();
                }
                if (json.has("desc")) {
                    desc = json.get("desc").toString();
                }
                Logger.info("Test", "login result: " + result);
                if ("0".equals(result)) {
                    // Old session data is cleared before the new account's values are written.
                    PreferenceHelper.clearSession();
                    loginLock.resetPasswordState(telNumber, this);
                    PreferenceHelper.setAccountState(2);
                    PreferenceHelper.setOfficialAccount(telNumber);
                    PreferenceHelper.setOfficialAccountPassword(ImageUrlHelper.encodePassword(password));
                    PreferenceHelper.setCurrentAccount(telNumber);
                    PreferenceHelper.setLastAccountIsV40(true);
                    UserInfo userInfo = UserInfo.saveUserInfo(this, telNumber, json);
                    // On null, the preferences written above stay set, and config, IM login and
                    // navigation are skipped.
                    if (userInfo == null) {
                        // desc here is the server's success text, so a failure text is shown.
                        showToast("登录失败，请重试");
                        return;
                    }
                    new ConfigHandler(getApplicationContext()).applyConfigData(userInfo.getConfData());
                    PushManager.setPermission(this, true);

                    // This must run before setOwner and setDptCode below; otherwise it would
                    // compare the new values with themselves and always return false.
                    final boolean isAuthorityChanged = isAuthorityChanged(userInfo.getIsOwner(), userInfo.getDptCode());
                    if (isAuthorityChanged) {
                        PreferenceHelper.setAuthorityChanged(true);
                        // getOwner still returns the previous owner value here. When it is "0",
                        // work analysis is inserted first and three items are appended before
                        // saving.
                        if ("0".equals(PreferenceHelper.getOwner())) {
                            List<FirstPageItem> selectedItems = HomeFunctionManager.loadSelectedItems();
                            selectedItems.add(0, new FirstPageItem(FirstPageItem.TYPE_WORK_ANALYSIS, null, null, 0));
                            selectedItems.add(new FirstPageItem(FirstPageItem.TYPE_WORK_TRAJECTORY, null, null, 0));
                            selectedItems.add(new FirstPageItem(FirstPageItem.TYPE_VISIT_RANK, null, null, 0));
                            selectedItems.add(new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER_RANK, null, null, 0));
                            HomeFunctionManager.saveItemsOptionally(selectedItems, false, false);
                        }
                    }
                    PreferenceHelper.setOwner(userInfo.getIsOwner());
                    PreferenceHelper.setDptCode(userInfo.getDptCode());
                    UserTrackLogger.logActionWithValue(userInfo.getEntCode(), userInfo.getAccount(), "dl", telNumber);

                    // Both default to "" when the reply lacks the IM fields, and those empty
                    // values are stored and used for the IM login.
                    String imid = "";
                    String impwd = "";
                    if (json.has("imLoginId")) {
                        imid = json.getString("imLoginId");
                    }
                    if (json.has("imLoginPwd")) {
                        impwd = json.getString("imLoginPwd");
                    }
                    PreferenceHelper.setImId(imid);
                    PreferenceHelper.setImPwd(impwd);

                    DataSyncManager.loginIm(imid, impwd, context);
                    FileCache.clearCacheAsync();
                    // gotoMain finishes this activity; the reminder service is started after that.
                    gotoMain();
                    startRemindService();
                } else if ("1".equals(result)) {
                    PreferenceHelper.clearSession();
                    loginLock.resetPasswordState(telNumber, this);
                    PreferenceHelper.setDemoPhoneNum(telNumber);
                    PreferenceHelper.setDemoAccount(telNumber);
                    PreferenceHelper.setLastAccountIsV40(false);
                    FileCache.clearCacheAsync();
                    UserTrackLogger.logActionWithValue("演示版", telNumber, "dl", telNumber);
                    toExperienceStart();
                } else {
                    UserTrackLogger.logPage("", telNumber, "dl");
                    // Example: 3 stored failures become 4, so desc is shown; 4 become 5, so the
                    // freeze message is shown instead.
                    int passwordFailedCount = loginLock.getPasswordFailedCount(telNumber, this) + 1;
                    loginLock.setPasswordFailedCount(telNumber, this, passwordFailedCount);
                    if (passwordFailedCount < 5 && !loginLock.isPasswordFrozen(telNumber, this)) {
                        showToast(desc);
                    } else {
                        showToast("您输入密码错误次数已达5次，请10分钟后再次尝试");
                    }
                }
            } catch (JSONException e) {
                // Parse or runtime errors are only printed; the user gets no toast.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startRemindService() {
        // Forces the reminder flag to true, so the intent below always carries remind=true.
        if (!PreferenceHelper.getInstance(context).getBoolean("need_to_remind_attandence_boolean")) {
            PreferenceHelper.getInstance(context).putBoolean("need_to_remind_attandence_boolean", true);
        }

        String gotoStr = PreferenceHelper.getInstance(context).getString("attendance_goto_work_time");
        if (gotoStr == null || gotoStr.isEmpty()) {
            // The go-to-work and off-work times default to "5" when missing or empty.
            PreferenceHelper.getInstance(context).saveString("attendance_goto_work_time", "5");
        }

        String gooffStr = PreferenceHelper.getInstance(context).getString("attendance_gooff_work_time");
        if (gooffStr == null || gooffStr.isEmpty()) {
            PreferenceHelper.getInstance(context).saveString("attendance_gooff_work_time", "5");
        }

        Intent intent = new Intent(this, RemindAttendanceService.class);
        // Same action that LogoutUtil.stopRemindAttendance sends with false.
        intent.setAction("com.talnodex.SET_REMIND_ATTENDANCE_ACTION");
        intent.putExtra("remind", PreferenceHelper.getInstance(context).getBoolean("need_to_remind_attandence_boolean"));
        context.startService(intent);
    }

    private void toExperienceStart() {
        Intent intent = new Intent(this, ExperienceStartPage.class);
        startActivity(intent);
    }

    private void gotoMain() {
        GesturePasswordUtil gpUtil = new GesturePasswordUtil();
        // With gesture lock enabled, the gesture screen opens with codes 3 and 10; otherwise
        // loading opens directly. This screen finishes in both cases.
        if (!gpUtil.isGestureEnabled(this)) {
            Intent intent = new Intent(this, LoadingActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GestureVerifyActivity.class);
            intent.putExtra("PARAM_INTENT_CODE", 3);
            intent.putExtra("GESTURE_PASSWORD_NEXT", 10);
            startActivity(intent);
        }
        finish();
    }

    final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String tel = s.toString();
        // The clear button appears only once the text reaches 11 characters; it is never hidden
        // here, only by the clear click.
        if (!TextUtils.isEmpty(tel) && tel.length() >= 11) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }
}
