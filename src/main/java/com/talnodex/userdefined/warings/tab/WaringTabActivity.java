/*
 * Hosts two tabs, receive and issue, and each loads its own activity; the tab indicators are
 * restyled so the current tab stands out. onCreate builds the tabs, fixes each indicator at 50 dp
 * high, selects the first tab and styles both indicators once before it registers
 * TabChangeListener. That listener repeats the styling on every switch through the package-private
 * updateTabStyles and tabHost. Page visits are reported to PageTracker on resume and pause.
 */
package com.talnodex.userdefined.warings.tab;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnodex.application.PageTracker;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.userdefined.warings.WaringListActivity;
import com.talnodex.userdefined.warings.WaringReceiverActivity;

/**
 * 预警
 */
@NickName(value = "pz_1000")
public class WaringTabActivity extends TabActivity {

    /**
     * TabChangeListener reads this when it calls updateTabStyles, so it must be set before the
     * listener is attached.
     */
    TabHost tabHost;

    Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.waring_ts_tab);

        resources = this.getResources();

        tabHost = getTabHost();
        TabHost.TabSpec spec;
        Intent intent;

        // 接收
        intent = new Intent(this, WaringReceiverActivity.class);
        spec = tabHost.newTabSpec("fill").setIndicator("接收", null).setContent(intent);
        tabHost.addTab(spec);

        // 下发
        intent = new Intent(this, WaringListActivity.class);
        spec = tabHost.newTabSpec("list").setIndicator("下发", null).setContent(intent);
        tabHost.addTab(spec);

        // Indicator height is set in raw pixels, so dpToPx turns 50 dp into the device's pixel
        // count and tabs keep the same physical size at any density.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = dpToPx(this, 50);
        }

        // 设置默认tab
        tabHost.setCurrentTab(0);
        // The change listener is attached only on the next line, so the colours and backgrounds
        // for tab 0 are applied here by hand.
        updateTabStyles(tabHost);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

    }// Of onCreate

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.resumePage(this);
    }// Of onResume

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.pausePage(this);
    }// Of onPause

     /**
      * Restyles both indicators from scratch on each call: plain 16 sp text, then the select
      * colour and pressed background for the current tab and the normal colour and background for
      * the other one.
      */
     final void updateTabStyles(TabHost tabHost) {
        // The bound matches the two tabs added in onCreate; getChildAt returns null past the last
        // child, so this bound must stay in step with the tab count.
        for (int i = 0; i < 2; i++) {
            View v = tabHost.getTabWidget().getChildAt(i);
            TextView tv = (TextView) v.findViewById(android.R.id.title);
            TextPaint tp = tv.getPaint();
            // Only the classic indicator puts the title in a RelativeLayout; newer platform
            // indicators (a LinearLayout) already centre it.
            if (tv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                //取消底部对齐
                params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                //对文字本身居中
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }
            tp.setTypeface(Typeface.DEFAULT);
            tv.setTextSize(16);
            if (tabHost.getCurrentTab() == i) {// 选中
                tv.setTextColor( resources.getColor(R.color.tabbar_text_select));
                v.setBackgroundDrawable(resources.getDrawable(R.drawable.tab_host_bottom_click));
            } else {// 不选中
                tv.setTextColor( resources.getColor(R.color.tabbar_text_nor));
                v.setBackgroundDrawable(resources.getDrawable(R.drawable.tab_host_bottom_noraml));
            }
        }
    }// Of updateTabStyles

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }// Of onDestroy

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 50 dp at density 2.75 gives
        // 137.5 + 0.5 = 138.
        return (int) (dp * density + 0.5f);
    }

}// end of WaringTabActivity
