/*
 * Builds a detail screen in a fixed order for subclasses: the shared layout is set, the content
 * layout from getContentLayoutId is added unless it is -1, a non-null card view is added, then
 * setupViews runs and bindData last. Subclasses supply those four hooks, and every view exists by
 * the time bindData is called.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnodex.management.R;

/**
 * 描述:业务详情基类
 * 
 * 该基类显示卡片数据是用LinearLayout，若列表的话请重写 createCardView() 方法，返回列表View
 * 
 */
public abstract class BusinessInfoDetailBaseActivity extends Activity {
	private RelativeLayout infoLayout;
	private LinearLayout cardLayout;
	private RelativeLayout titleLayout;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_info_detail);
		infoLayout = (RelativeLayout) findViewById(R.id.rl_information);
		cardLayout = (LinearLayout) findViewById(R.id.ll_card);
		titleLayout = (RelativeLayout) findViewById(R.id.title);

		int layoutId = getContentLayoutId();
		if (layoutId != -1) {
			// Inflating with a null parent drops the root's layout_ attributes, so the content
			// view gets the container's default layout params.
			contentView = LayoutInflater.from(this).inflate(layoutId, null);
			infoLayout.addView(contentView);
		}

		View cardView = createCardView();
		if (cardView != null) {
			cardLayout.addView(cardView);
		}

		// contentView stays null when the layout id is -1, so setupViews must accept null.
		setupViews(contentView, titleLayout);

		bindData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 绑定数据
	 */
	public abstract void bindData();

	/**
	 * 设置View
	 * 
	 * @param contentView
	 *            内容区的View
	 * @param title
	 *            标题区的View
	 */
	public abstract void setupViews(View contentView, View title);

	/**
	 * 内容区布局ID，-1 表示没有内容区
	 */
	public abstract int getContentLayoutId();

	/**
	 * 卡片区布局View
	 */
	public abstract View createCardView();
}
