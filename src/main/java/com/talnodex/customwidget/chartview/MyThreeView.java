/*
 * Scrollable stacked bar chart on MyXYView's axes. Each ChartEntry is drawn as three consecutive
 * segments up from the baseline, using its red, blue and gray values and the three paints owned by
 * a ThreeViewStyle. Values are treated as percentages of the plot height rather than scaled
 * against xyAxis.lastValue. Drawing and touch handling share one scroll offset: horizontal drags
 * shift every bar, and a tap without scrolling reports the nearest index to the
 * OnItemClickListener. restartAnimation starts ThreeViewHandler, which raises animProgress so the
 * stacks grow.
 */
package com.talnodex.customwidget.chartview;

import com.talnodex.customwidget.infomanager.GroupWidget;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talnodex.management.R;

/**
 * 三段堆叠柱状图
 */
public class MyThreeView extends MyXYView{

	private OnItemClickListener clickListener;
	private ThreeViewStyle style = new ThreeViewStyle();
	boolean animating;
	int animProgress;
	int animStep = 5;
	int animDelay = 25;
	// 设置动画Handler
	Handler animHandler = new ThreeViewHandler(this);
	// This defines the bar width
	private int barWidth;
	private float scrollOffset = 0;// 滚动距离
	private float downX = 0;// 按下位置
	private float maxScroll = 0;// 最大滚动距离
	private float minScroll = 0;// 最小滚动距离
	private float downScroll = 0;// 按下时的滚动距离
	private boolean scrollable = true;// 是否可以滑动
	private boolean pressed;// 是否按下
	private Paint redPaint;
	private Paint bluePaint;
	private Paint grayPaint;
	private Paint styleTextPaint;
	// 定义外边框画笔
	private Paint bordPaint;
	private LinearGradient redGradient;
	private LinearGradient blueGradient;
	private LinearGradient grayGradient;
	
	public MyThreeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 转换并获取属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyHistogramView);
		style.setTextColor(typedArray.getColor(15,Color.WHITE));
		style.setTextSize(typedArray.getDimensionPixelOffset(16, 15));
		// 默认间距为textsize的六倍
		style.setBarSpacing(typedArray.getDimensionPixelOffset(18, style.getTextSize() * 6));
		style.setLineWidth(typedArray.getDimensionPixelOffset(17,style.getTextSize()));
		// 设置左右的留白大小为文字大小的三倍
		style.setLeftPadding(typedArray.getDimensionPixelOffset(13,style.getTextSize() * 3));
		style.setRightPadding(typedArray.getDimensionPixelOffset(14,style.getTextSize() * 3));
		
		//设置颜色
		style.setRedColor(typedArray.getColor(19, Color.RED));
		style.setBlueColor(typedArray.getColor(20, Color.BLUE));
		style.setGrayColor(typedArray.getColor(21, Color.GRAY));

		redPaint = style.getRedPaint();
		bluePaint = style.getBluePaint();
		grayPaint = style.getGrayPaint();
		styleTextPaint = style.getTextPaint();
		bordPaint = new Paint();
		bordPaint.setColor(Color.argb(255, 172, 172, 172));
		bordPaint.setStrokeWidth(GroupWidget.dip2px(context, 2F));
		// Copied once, and used both for drawing and for the tap tolerance.
		barWidth = style.getLineWidth();
	}
	
	public void setOnMyClickListener(OnItemClickListener listener) {
		this.clickListener = listener;
	}

	public ThreeViewStyle getRb() {
		return style;
	}

	/**
	 * Besides restarting progress at 0, this re-enables scrolling, which a drag turns off when
	 * everything fits.
	 */
	public void restartAnimation(int animStep, int animDelay) {
		/* 显示动画 */
		/* 准备工作，动画标示为true，同时记录动画的步长和时间间隔，初始化动画进度值 */
		animating = true;
		scrollable = true;
		this.animStep = animStep;
		this.animDelay = animDelay;
		animProgress = 0;
		/* 初始完毕后，发送消息，通知handler开始执行动画 */
		animHandler.sendEmptyMessage(0);
	}

	public void restartAnimation() {
		restartAnimation(animStep, animDelay);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
			drawBars(canvas);
			drawTitle(canvas);
			drawAxis(canvas);
	}
	
	// 绘制柱状图
	private void drawBars(Canvas canvas) {
		// Unlike the gray chart, this clip also starts at xyAxis.top, so a stack taller than the
		// plot is cut off at the top.
		canvas.save();
		// 剪裁画布，只显示图表内容
		canvas.clipRect(xyAxis.left, xyAxis.top, width - xyAxis.bottom, height);
		for (int i = 0; i < style.getItems().size(); i++) {
			ChartEntry item = style.getItems().get(i);
			float startYTemp = height - xyAxis.right;
			// scaleX ends up as pixels per value unit: a 400 px plot gives 4, further scaled by
			// animProgress percent while animating. Values 30, 20 and 10 then put the segment tops
			// 120, 200 and 240 px above the baseline.
			float scaleX = 0 + (height - xyAxis.right - xyAxis.top);
			scaleX = scaleX / 100;
			// 动画
			if (animating) {
				scaleX = scaleX * animProgress / 100;
			}
			float endYTemp1 = height - xyAxis.right - (item.getRedValue() * scaleX);// 某个区域的最大y坐标
			float endYTemp2 = height - xyAxis.right
					- ((item.getRedValue() + item.getBlueValue()) * scaleX);
			float endYTemp3 = height
					- xyAxis.right
					- (scaleX * (item.getRedValue() + item.getBlueValue() + item.getGrayValue()));

			// The bar's centre x steps by barSpacing and shifts with the scroll offset;
			// onTouchEvent inverts the same formula.
			float startXTemp = xyAxis.left + style.getBarSpacing() * i
					+ style.getLeftPadding() + scrollOffset;
			// The gradients are laid out in absolute x across the bar's width, so each bar gets
			// fresh ones on the shared style paints every frame.
			redGradient = new LinearGradient(startXTemp - barWidth / 2, 0,
					startXTemp + barWidth / 2, 0, 
					new int[] {Color.argb(255, 248, 4, 67),Color.argb(255, 253, 108, 146)}, 
					new float[] { 0, 1 },TileMode.MIRROR);
			redPaint.setShader(redGradient);
			
			blueGradient = new LinearGradient(startXTemp - barWidth / 2, 0, 
					startXTemp + barWidth / 2, 0,
					new int[] { Color.argb(255, 3, 141, 210), Color.argb(255, 67, 188, 255)},
					new float[] { 0, 1 }, TileMode.MIRROR);
			bluePaint.setShader(blueGradient);
			
			grayGradient = new LinearGradient(startXTemp - barWidth / 2, 0,
					startXTemp + barWidth / 2, 0, 
					new int[] { Color.argb(255, 124, 124, 124), Color.argb(255, 177, 177, 177) },
					new float[] { 0, 1 },TileMode.MIRROR);
			grayPaint.setShader(grayGradient);
			
			// Side line along the bar's right edge, up to 3 px below the top of the whole stack.
			canvas.drawLine(startXTemp + barWidth / 2, height - xyAxis.right,
					startXTemp + barWidth / 2, endYTemp3 + 3, bordPaint);
			
			// Each segment starts where the previous one ended, giving the stack order red, blue,
			// gray from the baseline up.
			canvas.drawLine(startXTemp, startYTemp, startXTemp, endYTemp1,redPaint);

			canvas.drawLine(startXTemp, endYTemp1, startXTemp, endYTemp2,
					bluePaint);

			canvas.drawLine(startXTemp, endYTemp2, startXTemp, endYTemp3,
					grayPaint);

			canvas.drawText(item.getLabel(), startXTemp, height - xyAxis.right
					+ style.getTextSize() + 5, styleTextPaint);
		}
		canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downScroll = scrollOffset;
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			// 在手指没有移动同时范围特定范围内时调用
			if (pressed && clickListener != null) {
				// Only an unscrolled press with a listener can click. Releases outside the plot to
				// either side, or above xyAxis.top, are ignored.
				if (event.getX() < xyAxis.left
						|| event.getX() > width - xyAxis.bottom
						|| event.getY() < xyAxis.top) {
					return true;
				}

				// 算出所选的值
				float clickIndex = (event.getX() - xyAxis.left
						- style.getLeftPadding() - scrollOffset)
						/ style.getBarSpacing();
				// Rounds the fractional index from the inverted layout. Values from -0.5 upward
				// round to 0, and anything lower is rejected by the range check.
				int intClickIndex = Math.round(clickIndex);
				// 在有效范围中触发监听事件
				if (intClickIndex >= 0 && intClickIndex < style.getItems().size()) {
					// Below the baseline, any tap counts for the nearest index. Inside the plot,
					// the tap has to lie within barWidth px of the bar's centre, with no check on
					// the stack's height. Both cases fire the same onClick.
					if (event.getY() > height - xyAxis.right) {
						clickListener.onClick(intClickIndex);
					} else if (Math.abs(clickIndex - intClickIndex) < (barWidth + 0.0)
							/ style.getBarSpacing()) {
						clickListener.onClick(intClickIndex);
					}

				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (scrollable) {
				scrollOffset += event.getX() - downX;
				if (scrollOffset > maxScroll) {// 大于最大滚动距离
					scrollOffset = maxScroll;
				}
				// Content overflow: width 480, 8 bars at spacing 90 and paddings of 45 give 480 -
				// 720 - 90 = -330, the furthest left the chart can move. A positive result means
				// everything fits, so scrolling switches off until restartAnimation.
				minScroll = width - style.getItems().size() * style.getBarSpacing()
						- style.getLeftPadding() - style.getRightPadding();
				if (minScroll > 0) {// 如果总长度不长过屏幕长度
					minScroll = 0;
					scrollable = false;
				}
				if (scrollOffset < minScroll) {// 小于最小滚动距离
					scrollOffset = minScroll;
				}
				downX = event.getX();
				// A total drag of more than 5 px from the press-time offset cancels the pending
				// click for the rest of this gesture.
				if (Math.abs(downScroll - scrollOffset) > 5) {
					pressed = false;
				}
				this.invalidate();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取最小尺寸
		int minw = getSuggestedMinimumWidth();
		int minh = getSuggestedMinimumHeight();

		// 获取尺寸
		width = getDefaultSize(minw, widthMeasureSpec);
		height = getDefaultSize(minh, heightMeasureSpec);

		// 设置尺寸
		setMeasuredDimension(width, height);
	}
}
