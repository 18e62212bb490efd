/*
 * Shows one month's ranking certificate from the IntegralCarrier passed as the "integralCarrier"
 * extra: the rank text, the month and a certificate image. Ranks 1 to 3 whose receive status is
 * not 1 get an apply button, which opens HonorCredentialsApplyActivity with the month. The
 * top-right button shares a link built from the month, the user's name and the rank.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.userdefined.mime.IntegralCarrier;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;

@NickName("ryzsxq")
public class HonorCredentialsDetailActivity extends UserTrackActivity implements View.OnClickListener {
    private TextView backButton;
    IntegralCarrier integralCarrier;
    private TextView timeText, rankText;
    private ImageView rankImage;
    /**
     * Images for ranks 1, 2 and 3 sit at indices 0 to 2; index 3 is the same image used as
     * defaultCertificationId.
     */
    int[] certificateImages = new int[]{R.drawable.certificate_first, R.drawable.certificate_second,
            R.drawable.certificate_third, R.drawable.certificate_fourth};
    private TextView applyButton; // 申请证书
    /**
     * Highest rank allowed to apply for a certificate.
     */
    int applyRankLimit = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_credentials_detail);
        integralCarrier = (IntegralCarrier) getIntent().getSerializableExtra("integralCarrier");
        initViews();
        initListeners();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.go_back);
        backButton.setOnClickListener(this);

        applyButton = (TextView) findViewById(R.id.applyPaper);
        applyButton.setOnClickListener(this);

        rankText = (TextView) findViewById(R.id.top_no);
        findViewById(R.id.top_right_btn).setOnClickListener(this);
        rankText.setText(Html.fromHtml("销售第 <font color='#faff15' size='25'> " + integralCarrier.getRank() + " </font>名"));
        timeText = (TextView) findViewById(R.id.top_time);
        timeText.setText(integralCarrier.getMonth());

        // 头衔
        int rank = integralCarrier.getRank();
        rankImage = (ImageView) findViewById(R.id.topimageView);
        int defaultCertificationId = R.drawable.certificate_fourth;
        // Rank 2 picks certificateImages[1]. Zero, negative ranks (such as the -1 placeholder) and
        // ranks of 4 or more show the fourth image.
        rankImage.setImageResource((rank > 0&& rank<4) ? certificateImages[rank-1] : defaultCertificationId);
        // A receive status of 1 hides the button, so a certificate already received cannot be
        // applied for again.
        if (integralCarrier.getRank() > 0 && integralCarrier.getRank() <= applyRankLimit
                && 1 != integralCarrier.getReceiveStatus()) {
            applyButton.setVisibility(View.VISIBLE);
        } else {
            applyButton.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                UserTrackLogger.logButtonClick("fh");
                finish();
                break;
            case R.id.applyPaper:
                UserTrackLogger.logButtonClick("sqzs");
                // The rank is checked again on tap, even though the button is visible only when
                // this check passes.
                if (integralCarrier.getRank() > 0 && integralCarrier.getRank() <= applyRankLimit) {
                    Intent intent = new Intent(this, HonorCredentialsApplyActivity.class);
                    intent.putExtra("month", integralCarrier.getMonth());
                    startActivity(intent);
                } else {
                    showToast("只有前3名才可以申请哦");
                }
                break;
            case R.id.top_right_btn:
                UserTrackLogger.logButtonClick("fxry");
                String empCode = PreferenceHelper.getCurrentAccountFromContext(this);
                UserInfo userInfoDb = new UserInfoDbDao(this).findUserByAccount(empCode);
                String empName=userInfoDb.getEmpName();
                String rankUrl="";
                String monthStr = integralCarrier.getMonth();
                String[] m = {"", ""};
                // An empty month keeps two empty parts; otherwise the text is split on "-" and its
                // first two parts go into the share link.
                if(!"".equals(monthStr)){
                    m = monthStr.split("-");
                }
                rankUrl =ApiUrls.getShareUrl(m[0],m[1],empName,integralCarrier.getRank()+"");
                //分享
                DensityUtil.share(this,
                        "我是" + empName + "，我在公司销售中排名No." + integralCarrier.getRank() + "。快来为我点赞。",
                        rankUrl,
                        "突破自我，实现自我。我在红圈管理取得了长足进步。你也来加入我们吧 ",
                        rankUrl,
                        "","","",
                        rankUrl);
                break;
            default:
                break;
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
