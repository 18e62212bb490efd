/*
 * Scrollable single-series bar chart on MyXYView's axes. It reads items and reference values from
 * a ChartStyle and draws each bar as a thick vertical line scaled against xyAxis.lastValue. Each
 * bar is coloured by comparing it with the average, and a nine-patch popup of caller-supplied
 * lines can appear above or below a selected bar. Drawing and touch handling share one scroll
 * offset: horizontal drags shift every bar, and a tap without scrolling is mapped back to a bar or
 * label index for the OnGrayClickListener. restartAnimation starts GrayViewHandler, which raises
 * animProgress so the bars grow up from the baseline.
 */
package com.talnodex.customwidget.chartview;

import com.talnodex.customwidget.infomanager.GroupWidget;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talnodex.management.R;

/**
 * 柱状图
 */
public class MyGrayView extends MyXYView {

	private OnGrayClickListener clickListener;
	/**
	 * One style instance per view; callers reach it through getGh to add items and set reference
	 * values, and its text paint is the one used for bar values and labels.
	 */
	private ChartStyle style = new ChartStyle();
	// 动画执行标示
	boolean animating;
	// 动画执行进度
	int animProgress;
	// 动画的步长
	int animStep = 5;
	// 动画的时间间隔
	int animDelay = 25;
	// 滚动距离
	private float scrollOffset = 0;
	// 按下位置
	private float downX = 0;
	// 最大滚动距离
	private float maxScroll = 0;
	// 最小滚动距离
	private float minScroll = 0;
	// 按下时的滚动距离
	private float downScroll = 0;
	// 是否可以滑动
	private boolean scrollable = true;
	// popup labels
	private String[] labels = new String[0];
	// 是否显示平均值文字
	private boolean showAverageText = false;
	// 点击时选中的柱子的index值
	private int selectedIndex = -1;
	// 显示隐藏弹出框
	private boolean showPopup = false;
	// 是否显示柱状图正上方的数字
	private boolean showTopValues = true;
	// 动画的handler方法，发送消息让界面根据当前的动画执行状态更新界面
	Handler animHandler = new GrayViewHandler(this);
	// 最大值的画笔
	private Paint maxPaint;
	// 平均值的画笔
	private Paint averagePaint;
	// 柱子上方文字的画笔
	private Paint styleTextPaint;
	// 绘制高柱子的画笔
	private Paint highPaint;
	// 绘制矮柱子的画笔
	private Paint lowPaint;
	// 柱子旁边灰线的画笔
	private Paint gridPaint;
	// 柱子宽度
	private int barWidth;
	private float averageLineY;
	private float maxLineY;
	// 按下移动不进行点击操作
	private boolean tapPending;
	// 用来画popup背景的图片
	private Bitmap popDownBitmap, popUpBitmap;
	// 根据上面两个Bitmap还有不规则的背景绘制NinePatch对象
	NinePatch popDownPatch, popUpPatch;

	private LinearGradient lowGradient;
	private LinearGradient highGradient;

	public void setShowAverageText(boolean show) {
		this.showAverageText = show;
	}

	public ChartStyle getGh() {
		return style;
	}

	/**
	 * Reads bar, text and reference-line settings from the MyHistogramView styleable by numeric
	 * index, with pixel defaults, into the ChartStyle; the style's setters also configure its
	 * paints.
	 */
	public MyGrayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 转换并获取属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MyHistogramView);
		style.setBarColor(typedArray.getColor(22, Color.GRAY));
		style.setLineWidth(typedArray.getDimensionPixelOffset(29, 20));
		// 左边留白
		style.setLeftPadding(typedArray.getDimensionPixelOffset(27, 20));
		// 右边留白
		style.setRightPadding(typedArray.getDimensionPixelOffset(28, 20));
		style.setTextSize(typedArray.getDimensionPixelOffset(26, 20));
		style.setBarSpacing(typedArray.getDimensionPixelOffset(30, 60));
		style.setTextColor(typedArray.getColor(23, Color.WHITE));
		this.showTopValues = typedArray.getBoolean(31, true);

		// 初始化柱子画笔
		highPaint = new Paint();
		// 柱子上方文字的画笔
		styleTextPaint = style.getTextPaint();
		// 初始化柱子画笔
		lowPaint = new Paint();
		// barWidth is copied only once, so a later style.setLineWidth changes the tap tolerance in
		// onTouchEvent but not the drawn bar width.
		barWidth = style.getLineWidth();
		highPaint.setStrokeWidth(barWidth);
		lowPaint.setStrokeWidth(barWidth);

		averagePaint = new Paint();
		averagePaint.setColor(typedArray.getColor(24, Color.YELLOW));
		maxPaint = new Paint();
		maxPaint.setColor(typedArray.getColor(25, Color.GREEN));
		// 最大值和平均值的线条宽度为2
		maxPaint.setStrokeWidth(GroupWidget.dip2px(context, 2F));
		averagePaint.setStrokeWidth(GroupWidget.dip2px(context, 2F));
		gridPaint = new Paint();
		gridPaint.setColor(Color.argb(255, 172, 172, 172));
		gridPaint.setStrokeWidth(GroupWidget.dip2px(context, 2F));

		// The NinePatch objects stretch these bitmaps to any popup size; popDownPatch frames
		// popups drawn above a bar and popUpPatch frames those below.
		popUpBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.pop_up);
		popDownBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.pop_down);
		popDownPatch = new NinePatch(popDownBitmap,
				popDownBitmap.getNinePatchChunk(), null);
		popUpPatch = new NinePatch(popUpBitmap,
				popUpBitmap.getNinePatchChunk(), null);

	}

	public void setOnMyClickListener(OnGrayClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bars go first so that the title and axes from MyXYView are painted over them.
		drawBars(canvas);
		drawTitle(canvas);
		drawAxis(canvas);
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

	/**
	 * Resets progress to 0 and starts the handler loop. This is the only place in this view where
	 * scrolling is turned back on after a drag has found nothing to scroll.
	 */
	public void restartAnimation(int animStep, int animDelay) {
		animating = true;
		scrollable = true;
		this.animStep = animStep;
		this.animDelay = animDelay;
		animProgress = 0;
		animHandler.sendEmptyMessage(0);
	}

	public void restartAnimation() {
		restartAnimation(animStep, animDelay);
	}

	// 绘制柱状图
	private void drawBars(Canvas canvas) {
		// 画平均值的横线
		if (style.getAverageValue() != 0) {
			// Maps a value to a y coordinate. The baseline is height - xyAxis.right, and the plot
			// height (height - xyAxis.right - xyAxis.top) is shared out by value /
			// xyAxis.lastValue. Example: height 500, right 50, top 50, lastValue 100 and average
			// 25 give 500 - 25*400/100 - 50 = 350.
			averageLineY = height
					- style.getAverageValue() * (height - xyAxis.right - xyAxis.top)
					/ xyAxis.lastValue - xyAxis.right;// 计算平均值的横线y坐标
			canvas.drawLine(xyAxis.left, averageLineY, width- xyAxis.bottom,averageLineY, averagePaint);
			if (showAverageText) {
				// styleTextPaint is the style's own centred text paint; switch to LEFT for text right
				// of the plot, then restore CENTER for the bar labels.
				styleTextPaint.setTextAlign(Align.LEFT);
				canvas.drawText("" + style.getAverageValue(), width - xyAxis.bottom,
						averageLineY + styleTextPaint.getTextSize() / 2, styleTextPaint);
				styleTextPaint.setTextAlign(Align.CENTER);
			}
		}

		// 画最大值的横线
		if (style.getMaxValue() != 0) {
			// Uses the same mapping as the average line. With showAverageText the value is drawn
			// with maxPaint using the line's y as the baseline, so the text sits on the line,
			// starting at the plot's right edge.
			maxLineY = height
					- style.getMaxValue() * (height - xyAxis.right - xyAxis.top)
					/ xyAxis.lastValue - xyAxis.right;// 计算最大值的横线y坐标
			canvas.drawLine(xyAxis.left, maxLineY, width - xyAxis.bottom,
					maxLineY, maxPaint);
			if (showAverageText) {
				maxPaint.setTextSize(styleTextPaint.getTextSize());
				canvas.drawText("" + style.getMaxValue(), width - xyAxis.bottom, maxLineY,
						maxPaint);
			}
		}

		// The reference lines and their text are drawn before the clip so that text beyond width -
		// xyAxis.bottom stays visible. The clip then hides bars scrolled left of the y axis or
		// past the right edge, and restore lets drawTitle and drawAxis paint outside it.
		canvas.save();
		// 剪裁画布，只显示图表内容
		canvas.clipRect(xyAxis.left, 0, width - xyAxis.bottom, height);

		// 柱状图的起始y坐标
		float startY = height - xyAxis.right;
		// 图表绘制的高度
		float scaleX = 0 + (height - xyAxis.right - xyAxis.top);

		// 绘制柱状图
		for (int i = 0; i < style.getItems().size(); i++) {
			ChartItem item = style.getItems().get(i);

			// 动画
			if (animating) {
				// While animating, the usable height is scaled by animProgress percent. At
				// progress 40 on a 400 px plot, a bar at xyAxis.lastValue reaches 160 px;
				// otherwise the full plot height is used.
				scaleX = (height - xyAxis.right - xyAxis.top) * animProgress / 100f;
			}
			// 判断数值是否发生错误
			if (item.getValue() < 0) {
				// A negative value is written back as zero into the shared item, so the bar
				// collapses to the baseline and later reads also see zero.
				item.setValue(0);
			}
			float startXTemp;
			// Holds the bar's top y. The bar's centre x steps by barSpacing per index and moves
			// with scrollOffset, and onTouchEvent inverts that same formula.
			float endXTemp = height - xyAxis.right - (item.getValue() * scaleX)
					/ xyAxis.lastValue;// 某个区域的最大y坐标
			startXTemp = xyAxis.left + style.getBarSpacing() * i
					+ style.getLeftPadding() + scrollOffset;
			// Side line half a bar width right of the centre, along the bar's right edge, stopping
			// 3 px below the bar's top.
			canvas.drawLine(startXTemp + barWidth / 2, startY, startXTemp
					+ barWidth / 2, endXTemp + 3,gridPaint);
			// 根据所对应的数值判断柱子的高低来动态渲染柱子的颜色
			if (item.getValue() > style.getAverageValue()) {
				// Values strictly above the average use highPaint; values equal to or below it use
				// lowPaint. The gradient spans the bar's width in absolute x, so it is rebuilt for
				// each bar on every frame as scrolling moves the bar.
				highGradient = new LinearGradient(startXTemp - barWidth / 2,
						0, startXTemp + barWidth / 2, 0,
						new int[] { Color.argb(255, 3, 141, 210), Color.argb(255, 67, 188, 255) },
						new float[] { 0, 1 }, TileMode.MIRROR);
				highPaint.setShader(highGradient);
				canvas.drawLine(startXTemp, startY, startXTemp, endXTemp,highPaint);
			} else {
				lowGradient = new LinearGradient(startXTemp - barWidth / 2, 0,
						startXTemp + barWidth / 2, 0, 
						new int[] {Color.argb(255, 248, 4, 67),Color.argb(255, 253, 108, 146)}, 
						new float[] { 0, 1 },
						TileMode.MIRROR);
				lowPaint.setShader(lowGradient);
				canvas.drawLine(startXTemp, startY, startXTemp, endXTemp,
						lowPaint);
			}
			// 画柱状图上方的文字
			if (item.getValue() > -1 && showTopValues && item.getValue() != 0) {
				// Reached only for non-zero values, since negatives were already clamped to zero.
				float tempValue = style.getItems().get(i).getValue();
				if (havePercentage) {
					// Whole values print without a decimal part: 25.0 becomes 25, or 25% when
					// havePercentage is set, while 25.5 prints as is. The text baseline sits 3 px
					// above the bar's top.
					if (tempValue % 1 == 0) {
						canvas.drawText((int) tempValue + "%", startXTemp,
								endXTemp - 3, styleTextPaint);
					} else {
						canvas.drawText(tempValue + "%", startXTemp,
								endXTemp - 3, styleTextPaint);
					}
				} else {
					if (tempValue % 1 == 0) {
						canvas.drawText((int) tempValue + "", startXTemp,
								endXTemp - 3, styleTextPaint);
					} else {
						canvas.drawText(tempValue + "", startXTemp,
								endXTemp - 3, styleTextPaint);
					}
				}
			}

			//绘制柱状图下方标签文字
			canvas.drawText(item.getLabel(), startXTemp, height - xyAxis.right
					+ style.getTextSize() + 5, styleTextPaint);

		}

		// selectedIndex has to index an existing item here. The popup reuses scaleX from the last
		// loop pass, so during the animation it follows the selected bar as it grows.
		if (selectedIndex != -1 && showPopup) {
			int tempStartX = (int) (xyAxis.left + style.getBarSpacing()
					* selectedIndex + style.getLeftPadding() + scrollOffset);
			float tempEndY = height
					- xyAxis.right
					- (style.getItems().get(selectedIndex).getValue() * scaleX)
					/ xyAxis.lastValue;
			// Popup lines are left-aligned from a fixed inset inside the box.
			styleTextPaint.setTextAlign(Align.LEFT);

			// popup绘制在上方
			if (tempEndY > popDownBitmap.getHeight()) {
				// The box is 9 text sizes wide, centred on the bar, and tall enough for every
				// label plus a margin. Example: textSize 20 and two labels give a box from
				// tempEndY - 85 to tempEndY - 20, with lines at tempEndY - 60 and tempEndY - 40,
				// starting 75 px left of the bar's centre.
				Rect bounds = new Rect(tempStartX - (int) (style.getTextSize() * 4.5),
						(int) tempEndY - style.getTextSize() * (labels.length + 3) + 15,
						tempStartX + (int) (style.getTextSize() * 4.5), (int) tempEndY
								- style.getTextSize());
				popDownPatch.draw(canvas, bounds);

				for (int i = 0; i < labels.length; i++) {
					canvas.drawText(labels[i], tempStartX - style.getTextSize() * 4 + 5,
							(int) tempEndY - style.getTextSize()
									* (labels.length + 1 - i), styleTextPaint);
				}
			} else {
				// popup绘制在下方
				Rect bounds = new Rect(tempStartX - (int) (style.getTextSize() * 4.5),
						(int) tempEndY, tempStartX + (int) (style.getTextSize() * 4.5),
						(int) tempEndY + style.getTextSize() * (labels.length + 2));
				popUpPatch.draw(canvas, bounds);
				// Below the bar the box starts at the bar's top, and line i has its baseline at
				// tempEndY + textSize*(i+2).
				for (int i = 0; i < labels.length; i++) {
					canvas.drawText(labels[i], tempStartX - style.getTextSize() * 4 + 5,
							(int) tempEndY + style.getTextSize() * (i + 2),
							styleTextPaint);
				}
			}

			// Restored to CENTER because the bar values and labels on the next frame depend on it.
			styleTextPaint.setTextAlign(Align.CENTER);
		}
		
		canvas.restore();
	}

	public void setShowHistogramTop(boolean showHistogramTop) {
		this.showTopValues = showHistogramTop;
	}

	public void showPopupAt(int index, String[] labels) {
		this.labels = labels;
		// Choosing a new index always opens the popup, and choosing the same index again toggles
		// it; the labels are replaced either way.
		if (selectedIndex != index) {
			selectedIndex = index;
			showPopup = true;
		} else {
			// 再次点击同一个柱子时进行弹出和收缩的操作
			showPopup = !showPopup;
		}
		invalidate();
	}

	public void hidePopup() {
		// selectedIndex is kept, so the next showPopupAt for the same index toggles the popup back
		// on.
		this.showPopup = false;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press records the finger x and the current offset; tapPending stays true until a
			// drag moves the chart more than 5 px.
			downX = event.getX();
			downScroll = scrollOffset;
			tapPending = true;
			break;
		case MotionEvent.ACTION_UP:
			if (tapPending && clickListener != null) {
				// A release left or right of the plot, or above xyAxis.top, is consumed with no
				// callback and the selection is left unchanged.
				if (event.getX() < xyAxis.left
						|| event.getX() > width - xyAxis.bottom
						|| event.getY() < xyAxis.top) {
					return true;
				}

				// 算出所选的值
				float clickIndex = (event.getX() - xyAxis.left
						- style.getLeftPadding() - scrollOffset)
						/ style.getBarSpacing();
				// 如果横坐标为负数则选择第一个
				if (clickIndex < 0) {
					clickIndex = 0;
				}
				// The tap x is turned back into a fractional bar index by inverting the layout
				// used in drawBars, then rounded. Example: left 40, leftPadding 20, offset 0,
				// spacing 60 and x 185 give 125/60 = 2.08, so the index is 2. Negative results
				// were clamped to 0 just above, so taps left of the first bar select it.
				int intClickIndex = Math.round(clickIndex);
				// 在有效范围中触发监听事件
				if (intClickIndex < style.getItems().size()) {
					// A tap below the baseline reports a label click for the nearest index, with
					// no horizontal tolerance. Inside the plot, the tap has to lie within
					// lineWidth px of the bar's centre (0.08 < 20/60 in the example). It also has
					// to be below the bar's full-height top, whatever the animation progress.
					if (event.getY() > height - xyAxis.right) {
						clickListener.onLabelClick(intClickIndex);
					} else if (Math.abs(clickIndex - intClickIndex) < (style
							.getLineWidth() + 0.0) / style.getBarSpacing()) {
						float maxHeight = height - xyAxis.right
								- style.getItems().get(intClickIndex).getValue()
								* (height - xyAxis.right - xyAxis.top)
								/ xyAxis.lastValue;

						if (event.getY() > maxHeight) {
							clickListener.onBarClick(intClickIndex);
							// A bar hit breaks out here and keeps selectedIndex. Any other release
							// that gets this far, label clicks included, resets the index to -1
							// and redraws.
							break;
						}
					}
				}
				selectedIndex = -1;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (scrollable) {
				// Each move adds the distance since the previous event, and the offset is then
				// clamped between minScroll and maxScroll.
				scrollOffset += event.getX() - downX;
				if (scrollOffset > maxScroll) {
					scrollOffset = maxScroll;
				}
				// minScroll is how far the content overflows the view: width 480, 10 items at
				// spacing 60 and paddings of 20 give 480 - 600 - 40 = -160. A positive result
				// means everything fits, so it becomes 0 and scrolling stays off until
				// restartAnimation.
				minScroll = width - style.getItems().size() * style.getBarSpacing()
						- style.getLeftPadding() - style.getRightPadding();
				if (minScroll > 0) {
					minScroll = 0;
					scrollable = false;
				}
				if (scrollOffset < minScroll) {
					scrollOffset = minScroll;
				}
				downX = event.getX();
				// Compares with the offset at press time, so a total drag of more than 5 px
				// cancels the tap even if the finger comes back near its start.
				if (Math.abs(downScroll - scrollOffset) > 5) {
					tapPending = false;
				}
				this.invalidate();
			}
			break;
		}
		return true;
	}

}
