package com.talnodex.userdefined.setting.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 头像截取（圆形取景框 CirleView 之下的图片），截取圆形的外接正方形
 */
public class HeaderCircleView extends HeaderView {

	public HeaderCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
