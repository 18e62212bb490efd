/*
 * Hosts the personal work fragment for one user and drives its title bar. The user id from the
 * launching intent is handed to the fragment, which also gets a listener built around this
 * activity. The title's help icon is rebuilt on every resume, and its choice depends on whether a
 * guide has already been shown, so it can change after the user returns from another screen. The
 * right title button opens the new-message list with no known total, and the left one closes the
 * screen; each click is recorded by the user-track logger.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.config.GuideHelper;
import com.talnodex.fragment.IMWorkPersonalFragment;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

@NickName("grdt")
public class IMWorkPersonalActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout titleLayout;
    TextView leftText, titleText;
    ImageView rightButton;
    View bottomLine;
    Drawable backDrawableWhite, backDrawable;
    private IMWorkPersonalFragment personalFragment;
    /**
     * Read from the "intent_user_id" extra; it is null when the launcher did not supply one, and
     * it is passed to the fragment unchanged.
     */
    private String userId;
    //常量
    private final int modeNormal = 0, modeSelected = 1;
    private int selectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_work_personal);
        this.userId = getIntent().getStringExtra("intent_user_id");
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {

        backDrawableWhite = getResources().getDrawable(R.drawable.title_back_white);
        backDrawable = getResources().getDrawable(R.drawable.title_back);
        backDrawableWhite.setBounds(0, 0, backDrawableWhite.getMinimumWidth(), backDrawableWhite.getMinimumHeight());
        // Both back icons get the white icon's size, so either one occupies the same box in the
        // title.
        backDrawable.setBounds(0, 0, backDrawableWhite.getMinimumWidth(), backDrawableWhite.getMinimumHeight());
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        bottomLine = titleLayout.findViewById(R.id.head_bottom_line);
        leftText = (TextView) titleLayout.findViewById(R.id.top_left_text);
        leftText.setOnClickListener(this);
        titleText = (TextView) titleLayout.findViewById(R.id.top_activity_name);
        rightButton = (ImageView) titleLayout.findViewById(R.id.top_right_btn);
        rightButton.setOnClickListener(this);
        // The fragment is declared in the layout, so it exists once setContentView has run and can
        // be configured here.
        personalFragment = (IMWorkPersonalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_im_personal_work);
        personalFragment.setUserId(userId);

        personalFragment.setListener(new PersonalTitleStateListener(this));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not just once, so the help icon reflects guide state changed while
        // the screen was hidden.
        setupTitleBar();
        super.onResume();
    }

    private void setupTitleBar() {
        // Leaves a 5dp gap between the title text and its trailing icon, converted to pixels for
        // this screen's density.
        titleText.setCompoundDrawablePadding(TimeUtils.dpToPx(this, 5.0F));
        if (GuideHelper.isGuideShown("experience_station_contactinfo")) {
            Drawable drawable = getResources().getDrawable(R.drawable.question_explanation);
            // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
            // existing bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleText.setCompoundDrawables(null, null, drawable, null);
        }else {
            Drawable drawable = getResources().getDrawable(R.drawable.question_explanationnew);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleText.setCompoundDrawables(null, null, drawable, null);
        }
        titleText.setOnClickListener(new ExperienceClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                UserTrackLogger.logButtonClick("fh");
                break;
            case R.id.top_right_btn:
                Intent intent = new Intent(this, IMWorkNewMsgActivity.class);
                // A total of 0 tells the message list the count is unknown, so it keeps paging
                // until the server reports no more data.
                intent.putExtra("TOTAL_COUNT", 0);
                startActivity(intent);
                UserTrackLogger.logButtonClick("yhlt");
                break;
        }
    }
}
