/*
 * Shows the user's monthly points ranking: a row of five rank slots around the user's own rank, a
 * summary of the points needed to reach the rank above, and a gallery of past months. onCreate
 * binds views, draws the row from the zeroed fields, then posts a request. handleIntegralResult
 * parses a reply string into the three totals and integralCarrierList, then redraws by calling
 * updateLevelView and initViews again. initViews must run before updateLevelView, which writes
 * into the layout and summary views that initViews looks up.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.mime.GalleryFlow;
import com.talnodex.userdefined.mime.IntegralCarrier;
import com.talnodex.userdefined.mime.IntegralGalleryAdapter;
import com.talnodex.userdefined.mime.IntegralScrollAdapter;
import com.talnodex.userdefined.mime.MyHorizontalScrollView;
import com.talnodex.util.AvatarHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ClickableViewAccessibility", "ResourceAsColor"})
@NickName("bypm")
public class HonorCredentialsActivity extends UserTrackActivity implements View.OnClickListener, Serializable {
    private static final String TAG = "HonorCredentialsActivity";
    private GalleryFlow customGallery;
    IntegralGalleryAdapter adapter;
    private MyHorizontalScrollView mHorizontalScrollView;
    private IntegralScrollAdapter mAdapter;
    // Points held at rank PRE_INTEGRAL_RANK; the summary shows this minus SELF_CURRENT_INTEGRA_SUM
    // as the gap.
    int PRE_INTEGRAL_SUM = 0;
    // Rank to catch up with. The user's own slot is this plus one, and 0 makes the user show as
    // first.
    int PRE_INTEGRAL_RANK = 0;
    int SELF_CURRENT_INTEGRA_SUM = 0;
    // Months shown in the gallery. A successful reply with a non-empty INTEGRAL_INFO replaces
    // them, and initViews adds one placeholder entry when the list is empty.
    ArrayList<IntegralCarrier> integralCarrierList = new ArrayList<IntegralCarrier>();
    Animation centerScaleAnimation;

    private RoundedImageView infoPhotoImage;
    private LinearLayout my_level_round_layout;
    private TextView my_levle_sumary;

    Handler mHandler = new HonorCredentialsHandler(this);
    private TextView goBack; // 返回按钮
    private boolean isCenter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏title
        setContentView(R.layout.activity_honor_credentials);
        initViews();
        updateLevelView();
        loadIntegralData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void updateLevelView() {
        // Clears the previous row, so repeated calls (on create and after each reply) do not
        // append a second set of slots.
        my_level_round_layout.removeAllViewsInLayout();

        View view = null;
        int msgPosition = PRE_INTEGRAL_RANK + 1;// 本月排名名词，排名从1开始
        // A zero rank, or the user-type check in ApiUrls, shows the first-place text with no gap.
        if (PRE_INTEGRAL_RANK == 0 || ApiUrls.isUserTypeOneFourFive()) {
            // 您是第1名
            my_levle_sumary.setText(Html.fromHtml("本月累计" + SELF_CURRENT_INTEGRA_SUM + "分，您是第1名"));
        } else {
            // Example: with 120 own points and rank 3 holding 150 points, the text shows rank 3
            // with a gap of 30, drawn in red.
            my_levle_sumary.setText(Html.fromHtml("本月累计" + SELF_CURRENT_INTEGRA_SUM + "分，距离第" + PRE_INTEGRAL_RANK
                    + "名还差"+ " <font color='#f94f2c' size='25'> " + (PRE_INTEGRAL_SUM- SELF_CURRENT_INTEGRA_SUM) + " </font>分"));
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // The avatar item takes the place of the plain numbered label in the user's own slot.
        RelativeLayout barChartItem = (RelativeLayout) inflater.inflate(R.layout.my_level_round_imageview, null);
        infoPhotoImage = (RoundedImageView) barChartItem.findViewById(R.id.user_logo); // 用户头像
        AvatarHelper.showSelfAvatarCircle(this, infoPhotoImage);// 自己头像
        ((TextView) barChartItem.findViewById(R.id.my_level_round)).setText("No.".concat("" + msgPosition));
        // first shown position: up to two ranks above own rank
        int topLimitNumber = msgPosition - 2;
        int lastLimitNumber = msgPosition - 1;
        // Window start, for any msgPosition of at least 1. msgPosition 5 gives 3 (slots 3 to 7,
        // user in the middle). msgPosition 2 gives 1 (slots 1 to 5). msgPosition 1 also gives 1.
        int firstPosition = 0;
        if (topLimitNumber > 0) {
            firstPosition = topLimitNumber;
        } else if (lastLimitNumber > 0) {
            firstPosition = lastLimitNumber;
        } else {
            firstPosition = msgPosition;
        }
        // default LvevLayout show five position
        for (int i = firstPosition, j = i + 5; i < j; i++) {
            view = new View(this);
            // A fixed 64 by 5 pixel connector bar, placed between slots.
            view.setLayoutParams(new LinearLayout.LayoutParams(64, 5));// 设置宽度
            view.setBackgroundColor(R.color.my_level_point);// 上升点颜色

            TextView roundText = (TextView) inflater.inflate(R.layout.my_level_round_textview, null);
            roundText.setText("No.".concat("" + i));
            // own rank shows the avatar item
            if (i == msgPosition) {
                my_level_round_layout.addView(barChartItem);
            } else {
                my_level_round_layout.addView(roundText);
            }
            // add point view
            if (i !=firstPosition+4) {
                my_level_round_layout.addView(view);
            }

        }
    }

    private void loadIntegralData() {
        // 弹出加载框
        DialogHelper.getInstance(this).showProgress(getResources().getString(R.string.log_in_show_progress_tips), "正在处理...");
        DialogHelper.getInstance(this).setCancelable(true);

        JSONObject requestJsonObj = new JSONObject();
        try {
            // The stored account is sent under the deviceId key; a JSONException here would only
            // leave that key out.
            requestJsonObj.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 创建客户端对象
        HttpClient client = SOSApplication.getAppManager();
        // The request JSON travels as the form value integralReqStr.
        RequestParams params = new RequestParams("integralReqStr", requestJsonObj.toString());
        String urlString = ApiUrls.getIntegralMonthHistoryRankUrl();
        // 提交数据
        client.post(this, urlString, params, new HonorCredentialsResponseHandler(this));
    }

    // Parses a reply string. A result of "0" means success; any other result shows desc as a
    // toast. Totals missing from data default to 0.
    final void handleIntegralResult(String responseString) {
        String result = "";
        String desc = "";
        Logger.info(TAG, responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has("result")) {
                result = jsonObject.get("result").toString();
            }
            if (jsonObject.has("desc")) {
                desc = jsonObject.get("desc").toString();
            }
            // result is compared as text via get().toString(), so both a numeric 0 and the string
            // "0" match.
            if ("0".equals(result)) {
                JSONObject data_json = jsonObject.getJSONObject("data");
                PRE_INTEGRAL_SUM = (data_json.has("PRE_INTEGRAL_SUM") ? data_json.getInt("PRE_INTEGRAL_SUM") : 0);
                PRE_INTEGRAL_RANK = (data_json.has("PRE_INTEGRAL_RANK") ? data_json.getInt("PRE_INTEGRAL_RANK") : 0);
                SELF_CURRENT_INTEGRA_SUM = (data_json.has("SELF_CURRENT_INTEGRA_SUM") ? data_json.getInt("SELF_CURRENT_INTEGRA_SUM") : 0);
                // getJSONArray throws when INTEGRAL_INFO is missing or not an array. The catch
                // then skips the redraw, although the three totals were already stored.
                JSONArray integralInfoJsonArray = data_json.getJSONArray("INTEGRAL_INFO");
                // An empty array leaves the previous list in place, including any placeholder
                // added by initViews.
                if (null != integralInfoJsonArray && integralInfoJsonArray.length() > 0) {
                    integralCarrierList.clear();
                    for (int i = 0; i < integralInfoJsonArray.length(); i++) {

                        // Each entry is re-parsed from its string form. Missing keys fall back to
                        // an empty month and to 0 for score, rank and receive status.
                        JSONObject tmpJsonObject = new JSONObject(integralInfoJsonArray.get(i).toString());
                        String integralMonth = "";
                        if (tmpJsonObject.has("INTEGRAL_MM")) {
                            integralMonth = tmpJsonObject.getString("INTEGRAL_MM");
                        }
                        int integralScore = tmpJsonObject.has("INTEGRAL_SUM") ? tmpJsonObject.getInt("INTEGRAL_SUM") : 0;
                        int integralRank = tmpJsonObject.has("RANK_NUM") ? tmpJsonObject.getInt("RANK_NUM") : 0;
                        int receiveStatus = tmpJsonObject.has("IS_RECEIVE") ? tmpJsonObject.getInt("IS_RECEIVE") : 0;// 是否领取
                        integralCarrierList.add(new IntegralCarrier(integralMonth, integralScore, integralRank, receiveStatus));
                    }

                }
                updateLevelView();
                // Rebuilds the gallery adapter over the refreshed list, re-binds its listeners and
                // reselects its position.
                initViews();
            } else {
                showToast(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        goBack = (TextView) findViewById(R.id.go_back);
        goBack.setOnClickListener(this);

        my_level_round_layout = (LinearLayout) findViewById(R.id.my_level_round_layout);
        infoPhotoImage = (RoundedImageView) findViewById(R.id.user_logo); // 用户头像
        my_levle_sumary = (TextView) findViewById(R.id.my_levle_sumary);

        // An empty list gets a placeholder with rank -1 and receive status 1, so past this line
        // the gallery has at least one item.
        if (integralCarrierList != null && integralCarrierList.size() < 1) {
            integralCarrierList.add(new IntegralCarrier("", 0, -1, 1));
        }

        customGallery = (GalleryFlow) findViewById(R.id.customgallery);
        adapter = new IntegralGalleryAdapter(this, integralCarrierList);
        customGallery.setAdapter(adapter);
        customGallery.setOnItemSelectedListener(new HonorCredentialsSpinnerListener(this));

        customGallery.setOnItemClickListener(new HonorCredentialsItemClickListener(this));

        int size = integralCarrierList.size();
        // Starts deep into the positions: size 3 gives 302, which is 2 modulo 3, the index of the
        // last entry.
        customGallery.setSelection(size * 100 + size - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                UserTrackLogger.logButtonClick("fh");
                finish();
                break;
            case R.id.my_integral_howto_earn_integral_layout:
                startActivity(new Intent(this, TodayTaskRewardActivity.class));
                break;
            case R.id.my_integral_howto_cost_integral_layout:
                startActivity(new Intent(this, IntegralMallActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog opened by loadIntegralData if it is still showing.
        DialogHelper.getInstance(this).dismiss();

    }

}
