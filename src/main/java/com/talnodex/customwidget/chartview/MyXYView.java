/*
 * Base view for the bar charts: it reads title and axis settings from the MyHistogramView
 * styleable, then draws a vertical title plus x and y axes with evenly spaced value labels.
 * Subclasses reuse the protected width and height, the xyAxis margins and the havePercentage flag,
 * and call drawTitle and drawAxis after drawing their own content. The y labels come from xyAxis's
 * value list, which the constructor fills with 0, 10, and so on up to 100.
 */
package com.talnodex.customwidget.chartview;

import com.talnodex.customwidget.infomanager.GroupWidget;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.management.R;

import java.util.ArrayList;

public class MyXYView extends View {

	protected ChartSeriesStyle title = new ChartSeriesStyle();
	protected ChartSeriesData xyAxis = new ChartSeriesData();
	/**
	 * Subclasses assign these in onMeasure, and every drawing coordinate is derived from them.
	 */
	protected int width, height;
	protected boolean havePercentage = true;
	protected Paint textPaint = new Paint();
	// 定义外边框画笔
	private Paint axisPaint = new Paint();

	// 构造函数
	public MyXYView(Context context, AttributeSet attrs) {
		super(context, attrs);

		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setStrokeWidth(GroupWidget.dip2px(context, 3F));
		// 转换并获取属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyHistogramView);

		// 获取title配置参数
		title.setColor(typedArray.getColor(0,Color.WHITE));
		title.setBarWidth(typedArray.getDimensionPixelOffset(1,10));
		title.setBarHeight(typedArray.getDimensionPixelOffset(3,10));
		// getText returns null for an absent attribute, and the concatenation then yields the text
		// null, which drawTitle prints one letter at a time.
		title.setLabel(typedArray.getText(2) + "");

		// 获取x-y轴配置参数
		xyAxis.setSelectedIndex(typedArray.getColor(4, Color.WHITE));
		xyAxis.setGap(typedArray.getColor(5, Color.WHITE));
		xyAxis.setCount(typedArray.getDimensionPixelOffset(6, 10));
		xyAxis.setBounds(
				typedArray.getDimensionPixelOffset(10, 10),
				typedArray.getDimensionPixelOffset(8, 10),
				typedArray.getDimensionPixelOffset(11, 10),
				typedArray.getDimensionPixelOffset(9, 10));
		xyAxis.setEnabled(typedArray.getBoolean(12, false));

		axisPaint.setColor(typedArray.getColor(5, Color.BLACK));
		axisPaint.setStrokeWidth(typedArray.getDimension(7, 3));

		// Eleven default tick values, from 0 to 100 in steps of 10.
		ArrayList<Float> values = new ArrayList<Float>();
		for (int i = 0; i < 11; i++) {
			values.add((float) i * 10);
		}
		xyAxis.setValues(values);
		
	}
	
	public ChartSeriesData getXyAxis() {
		return xyAxis;
	}

	public void setHavePercentage(boolean havePercentage) {
		this.havePercentage = havePercentage;
	}

	// 绘制内容
	@Override
	protected void onDraw(Canvas canvas) {
		drawTitle(canvas);
		drawAxis(canvas);
	}
	
	//绘制y轴坐标
	protected void drawAxis(Canvas canvas){
		canvas.drawLine(xyAxis.left, xyAxis.top, xyAxis.left, height-xyAxis.right,axisPaint);
		//画x轴
		canvas.drawLine(xyAxis.left, height-xyAxis.right, width-xyAxis.bottom, height-xyAxis.right,axisPaint);
		
		textPaint.setColor(xyAxis.getSelectedIndex());
		textPaint.setTextSize(xyAxis.getCount());
		//计算间距
		float gap = (float) ((height-xyAxis.top-xyAxis.right-0.0)/(xyAxis.getValues().size() - 1));
		// With the enabled flag set, each tick becomes a grid line across the plot; otherwise it
		// is a short 5 dp mark from the y axis.
		float gapTemp = xyAxis.isEnabled()?width-xyAxis.bottom:xyAxis.left+GroupWidget.dip2px(getContext(), 5F);
		
		//绘制文字
		for(int i = 0;i < xyAxis.getValues().size();i++){
			// Labels are right-aligned so they end at the y axis. A zero after the first entry
			// gets no text, but its tick line is still drawn.
			textPaint.setTextAlign(Align.RIGHT);
			float temp = height-xyAxis.right-i*gap;
			float value =  xyAxis.getValues().get(i);
			//去掉0
			if(i > 0&&value==0){
				
			}else{
				if(havePercentage){
					canvas.drawText(value + "%",xyAxis.left, temp, textPaint);
				}else{
					canvas.drawText(value + "",xyAxis.left, temp, textPaint);
				}
			}
			canvas.drawLine(xyAxis.left,temp,gapTemp,temp,axisPaint);
		}
		
	}
	
	public ChartSeriesStyle getTitle() {
		return title;
	}

	/**
	 * 绘制标题文字
	 * 
	 * @param canvas
	 */
	protected void drawTitle(Canvas canvas) {
		// 标题栏文字的绘制
		if (this.title != null) {
			// drawTitle and drawAxis each set the shared textPaint's alignment, colour and size
			// before using it, so their call order does not matter.
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setStrokeWidth(this.title.getScale());
			textPaint.setColor(this.title.getColor());
			textPaint.setTextSize(this.title.getBarWidth());

			String temp = this.title.getLabel();
			// Draws the label one character per row, centred vertically. With height 500, four
			// characters and getBarWidth 20, the first row is at (500 - 80)/2 = 210, at x
			// getBarHeight.
			float firstRowY = (height - temp.length() * this.title.getBarWidth()) / 2;
			for (int i = 0; i < temp.length(); i++) {
				canvas.drawText(temp.substring(i, i + 1), this.title.getBarHeight(), firstRowY + this.title.getBarWidth() * i, textPaint);
			}
		}
		
	}

}
