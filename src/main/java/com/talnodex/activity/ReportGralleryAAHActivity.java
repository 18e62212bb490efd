/*
 * Shows report images in a gallery with a row of indicator points below it, one point per image.
 * initView builds a ReportGralleryAAHAdapter, selects position 1, attaches selection and click
 * listeners, and adds the points. updatePoints greys every point and then marks the one at the
 * given position blue. The header has a back image and a refresh text, each with its own listener.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.widget.GalleryView;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

/**
 * Shows the reports in a gallery with page indicator points.
 */
public class ReportGralleryAAHActivity extends BaseActivity {

    public ImageView leftImage;
    private GalleryView gallery = null;
    private LinearLayout pointContainer = null;
    ReportGralleryAAHAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        leftImage = (ImageView) this.findViewById(R.id.top_left_imgBtn);
        leftImage.setOnClickListener(new ReportGralleryBackListener(this));
        topTitle = (TextView) this.findViewById(R.id.top_activity_name);
        topTitle.setText("报表");
        topRightBtn = (Button) this.findViewById(R.id.top_right_btn);
        topRightBtn.setText("刷新");
        topRightBtn.setOnClickListener(new ReportGralleryEmptyClickListener(this));

        // 获取到相册控件
        gallery = (GalleryView) findViewById(R.id.report_gallery);
        pointContainer = (LinearLayout) findViewById(R.id.bottom_point);
        adapter = new ReportGralleryAAHAdapter(this, context);
        // The adapter is attached before setSelection and before addPoints, which reads its image
        // count.
        gallery.setAdapter(adapter);
        // 默认显示下标为1的图
        gallery.setSelection(1);

        // Selection changes go through this listener, which can call updatePoints to move the blue
        // mark.
        gallery.setOnItemSelectedListener(new ReportGralleryItemSelectedListener(this));
        // 为相册控件添加表面数据Item点击响应
        gallery.setOnItemClickListener(new ReportGalleryAAHItemClickListener(this));
        // 为相册添加小圆点
        addPoints(adapter.getImageCount());
    }

    private void addPoints(int num) { // 根据图片来显示圆点
        // 添加小圆点。 循环，有几张图就显示几个小圆点
        for (int i = 0; i < num; i++) {
            // Each point is a bare LinearLayout sized by its background drawable, because both
            // dimensions are wrap_content; its margins are 5 pixels on the left, top and right and
            // 10 on the bottom, in pixels rather than dp.
            LinearLayout point = new LinearLayout(context);
            // 添加背景图片
            point.setBackgroundResource(R.drawable.green);
            // 为小圆点指定宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置间距
            params.setMargins(5, 5, 5, 10);
            // 将布局参数应用到小圆点上
            point.setLayoutParams(params);
            // 小圆点添加到容器里面
            pointContainer.addView(point);
        }
    }

    /**
     * length must not exceed the number of points added and position must be a valid point index,
     * or getChildAt returns null and the call throws.
     */
    final void updatePoints(int length, int position) {
        for (int i = 0; i < length; i++) {
            View linear = pointContainer.getChildAt(i);
            // Every point is reset to grey first so only the selected one ends up blue; the first
            // call also replaces the green set in addPoints.
            linear.setBackgroundResource(R.drawable.report_gallery_bottom_grey);

        }
        View point = pointContainer.getChildAt(position);
        point.setBackgroundResource(R.drawable.report_gallery_bottom_blue);
    }

    @Override
    public int getLayout() {
        return R.layout.report_grallery_layout;
    }

}
