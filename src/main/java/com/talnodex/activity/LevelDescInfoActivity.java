/*
 * Shows the user's level, the rank for that level, and the points still needed to reach the next
 * level. The data is read once from IntegralHelper.getOrCreateIntegral while the views are built,
 * and the back button closes the screen.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talnodex.enums.RankLevel;
import com.talnodex.entity.RewardSummary;
import com.talnodex.management.R;
import com.talnodex.userdefined.integral.IntegralHelper;

public class LevelDescInfoActivity extends Activity implements OnClickListener {
	private TextView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_leveldesc);
		initViews();
		initExtra();
	}

	private void initExtra() {

	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		TextView mylevelText = (TextView) findViewById(R.id.mylevel);
		TextView nextLevelNeedText = (TextView) findViewById(R.id.next_level_need);
		RewardSummary data = IntegralHelper.getOrCreateIntegral(this);
		// With a null summary both texts keep the values from the layout.
		if (null != data) {
			mylevelText.setText("我的等级:" + "Lv" + data.getLevel() + " "
					+ RankLevel.fromLevel(data.getLevel()).getRank());
			// The next level is the current level plus one. At Lv3 with 250 points and 50 still
			// needed, the text reads 已累计250分,距离下一级Lv4还差50积分.
			nextLevelNeedText.setText("已累计" + data.getIntegralCount() + "分,"
					+ "距离下一级" + "Lv" + (data.getLevel() + 1) + "还差"
					+ data.getNextLevelNeedIntegralCount() + "积分");
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.go_back:
			finish();
			break;
		}

	}
}
