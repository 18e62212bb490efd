/*
 * An EditText that carries its own validation settings (title, regex, decimal places, min and max,
 * required flag, length and numeric flag), all set through plain setters. applyConstraints turns
 * the length and numeric settings into input filters or an input type. validateInput checks typed
 * text and returns a message prefixed with the title, or null when the text passes.
 * checkScanResult checks a scanned string against the same numeric, input-type and regex rules.
 * The setters must be called before these methods for their settings to take effect.
 */
package com.talnodex.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talnodex.exreport.util.FileUtil;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class EditTextEx extends EditText {

	private String title;
	private String regex;
	private int floatLen;
	private double min;
	private double max;
	private boolean isNull;
	private int length;
	private boolean isNum;
	/**
	 * Formats min and max with exactly two decimals for messages, so 5 becomes "5.00".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	public EditTextEx(Context context) {
		super(context);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getRegex() {
		return this.regex;
	}

	public void setfloatlen(int floatlen) {
		this.floatLen = floatlen;
	}

	public int getfloatlen() {
		return this.floatLen;
	}

	public void setmin(double min) {
		this.min = min;
	}

	public String getmin() {
		return this.decimalFormat.format(this.min);
	}

	public void setmax(double max) {
		this.max = max;
	}

	public String getmax() {
		return this.decimalFormat.format(this.max);
	}

	public void setisNull(boolean isNull) {
		this.isNull = isNull;
	}

	public boolean getisNull() {
		return this.isNull;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getLength() {
		return this.length;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getIsNum() {
		return this.isNum;
	}

	public void setIsNum(boolean isnum) {
		this.isNum = isnum;
	}

	/**
	 * 检查扫描结果和格式是否匹配
	 * */
	public String checkScanResult(String result) {
		// Success is reported by this fixed text rather than by null, unlike validateInput.
		String res = "正确格式";
		// 检查乱码
		if (FileUtil.containsReplacementChar(result)) {
			res = "扫描到的内容为乱码，请重新扫描或者手动输入!";
			return res;
		}
		// 如果是数字类型，超出范围则报错
		if (getIsNum()) {
			res = "文本框要求输入数字，请重新扫描或者手动输入!";
			try {
				Double value = Double.valueOf(result);
				if (value < min) {
					return "扫描结果小于最小值，请重新扫描或者手动输入!";
				} else if (value > max) {
					return "扫描结果大于最大值，请重新扫描或者手动输入!";
				}
			} catch (Exception ex) {
				return res;
			}
		}
		// 如果是数字型（通过输入方式类型为数字键盘判断），是否匹配输入的内容
		if (getInputType() == InputType.TYPE_CLASS_PHONE
				|| getInputType() == InputType.TYPE_CLASS_NUMBER) {
			// For phone or number input types only digits pass, so a scanned "12.5" is rejected
			// here even if the isNum check accepted it.
			if (!Pattern.compile("[0-9]*").matcher(result).matches()) {
				res = "文本框要求输入数字，请重新扫描或者手动输入!";
				return res;
			}
		}
		// 如果设置了正则表达式，检查是否匹配
		if (getRegex() != null) {
			// The regex must match the whole string, because matches() is used rather than find().
			if (!Pattern.compile(getRegex()).matcher(result).matches()) {
				res = "扫描结果格式不正确，请重新扫描或者手动输入!";
				return res;
			}
		}
		res = "正确格式";
		return res;
	}

	/**
	 * 验证输入，返回错误提示，为空表示通过
	 * */
	public String validateInput(Context context) {
		System.out.println("title = " + this.title + ",regex = " + this.regex
				+ ",floatlen = " + this.floatLen + ",min = " + this.min
				+ ",max = " + this.max + ",isNull = " + this.isNull
				+ ",length = " + this.length);
		String res = null;
		String value = getText().toString();
		// Empty text is an error only when isNull is true; otherwise it passes with null and no
		// other check runs.
		if (value == null || "".equals(value)) {// 是否为空
			if (getisNull()) {
				res = getTitle() + "不允许为空";
			}
		} else {
			// 处理类型和范围
			if (getIsNum()) {
				try {
					// Both bounds are inclusive: with min 1 and max 10, "10" passes and "10.5"
					// returns the range message.
					double f = Double.valueOf((value));
					if (f < min) {
						res = getTitle() + "输入范围必须为" + getmin() + "~"
								+ getmax();
						return res;
					} else if (f > max) {
						res = getTitle() + "输入范围必须为" + getmin() + "~"
								+ getmax();
						return res;
					}
				} catch (Exception e) {
					// Any parse failure, such as "abc", yields the format message for the title.
					res = getTitle() + "格式不正确";
					return res;
				}

			}

			// 处理做正则处理
			if (getRegex() != null) {
				if (!Pattern.compile(getRegex()).matcher(value).matches()) {
					res = getTitle() + "格式不正确";
				}
			}
		}

		return res;

	}

	public void applyConstraints() {
		// 长度
		if (getLength() != 0) {
			InputFilter[] filters = { new InputFilter.LengthFilter(getLength()) };
			setFilters(filters);
		}

		// 类型
		if (getIsNum()) {
			int floatlen = getfloatlen();
			// A floatLen of 0 switches to the integer number keyboard. A positive value installs a
			// DecimalInputFilter given this view and floatLen, and setFilters replaces whatever
			// filter array was set before.
			if (floatlen == 0) {
				setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (floatlen > 0) {
				InputFilter[] filters = { new DecimalInputFilter(this,
						floatlen) };
				setFilters(filters);
			}
		}

	}

}
