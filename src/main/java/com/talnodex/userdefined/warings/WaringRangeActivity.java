/*
 * Lets the user set one warning threshold and returns it to the caller. The "jumpType" extra picks
 * the mode. "1" edits a visit-count limit in steps of 1, clamped to 0..9999 and saved as
 * "visitRange". Any other value edits a gray-point rate in steps of 10, clamped to 0..100 and
 * saved as "waringRange". initView loads the saved value or "0", and confirm saves it and finishes
 * with result code 2011 and "resultRange".
 */
package com.talnodex.userdefined.warings;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.PreferenceHelper;

import java.math.BigDecimal;

/**
 * 预警范围
 **/
public class WaringRangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText rangeEdit;
    /**
     * integerFilter goes on the visit-count edit and decimalFilter on the rate edit, each paired
     * with a LengthFilter.
     */
    InputFilter integerFilter = new DecimalDigitsFilter(this);
    InputFilter decimalFilter = new ExtendedDecimalDigitsFilter(this);
    private TextView percentText;
    /**
     * A missing extra leaves this null, which selects the gray-point rate mode everywhere "1" is
     * tested.
     */
    private String jumpType;
    private TextView rangeTitle;
    private ImageView reduceImage;
    private ImageView addImage;
    private ImageView backImage;
    private Button confirmButton;

    @Override
    public void initView() {
        rangeTitle = (TextView) findViewById(R.id.waring_range_tv);
        reduceImage = (ImageView) findViewById(R.id.waring_range_reduce_img);
        addImage = (ImageView) findViewById(R.id.waring_receiver_add_img);
        rangeEdit = (EditText) findViewById(R.id.waring_range_receiver_tv);
        percentText = (TextView) findViewById(R.id.waring_range_show_baifen);
        backImage = (ImageView) findViewById(R.id.top_left_Btn);
        TextView titleText = (TextView) findViewById(R.id.top_activity_name);
        confirmButton = (Button) findViewById(R.id.top_right_btn);

        titleText.setText("范围");
        confirmButton.setText("确定");

        reduceImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        jumpType = getIntent().getStringExtra("jumpType");
        if ("1".equals(jumpType)) { // 拜访警告为1时候
            rangeTitle.setText("拜访总数小于");
            percentText.setVisibility(View.INVISIBLE);
            // Up to seven characters, so clamped results such as "9999.0" still fit.
            rangeEdit.setFilters(new InputFilter[] { integerFilter, new InputFilter.LengthFilter(7) });
            if (TextUtils.isEmpty(PreferenceHelper.getInstance(context).getValue("visitRange"))) {
                rangeEdit.setText("0");
            } else {
                rangeEdit.setText(PreferenceHelper.getInstance(context).getValue("visitRange"));
            }
        } else {
            percentText.setVisibility(View.VISIBLE);
            rangeTitle.setText("灰点率大于");
            // Number-class input with a three-character limit, so the largest value fits as "100".
            rangeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            rangeEdit.setFilters(new InputFilter[] { decimalFilter, new InputFilter.LengthFilter(3) });
            if (TextUtils.isEmpty(PreferenceHelper.getInstance(context).getValue("waringRange"))) {
                rangeEdit.setText("0");
            } else {
                rangeEdit.setText(PreferenceHelper.getInstance(context).getValue("waringRange"));
            }

        }

    }

    @Override
    public int getLayout() {
        return R.layout.waring_range_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_right_btn:
                if ("1".equals(jumpType)) {
                    saveVisitRange();
                } else {
                    saveWaringRange();
                }
                break;
            case R.id.top_left_Btn:
                finish();
                break;
            case R.id.waring_range_reduce_img:
                if ("1".equals(jumpType)) {
                    decreaseRangeByOne();

                } else {
                    decreaseRangeByTen();
                }
                break;
            case R.id.waring_receiver_add_img:
                if ("1".equals(jumpType)) {
                    increaseRangeByOne();
                } else {
                    increaseRangeByTen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拜访总数锁定增加方法,最大值为 9999
     */
    private void increaseRangeByOne() {
        // Adds 1 through BigDecimal built from strings, so "0.1" gives exactly 1.1. The double
        // result is written back with a decimal part, so "5" becomes "6.0", and anything reaching
        // 9999 is stored as "9999.0". Empty text counts as "0", and text rejected by isValidNumber
        // is reset to "0".
        String value = rangeEdit.getText().toString();
        double num;
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        if (isValidNumber(value)) {
            num = Double.parseDouble(value);
            num = new BigDecimal(String.valueOf(num)).add(new BigDecimal(String.valueOf(1))).doubleValue();
            num = (num >= 9999) ? 9999 : num;
            rangeEdit.setText(String.valueOf(num));
        } else {
            rangeEdit.setText("0");
        }
    }

    /**
     * 拜访总数锁定减小方法,最小值为 0
     */
    private void decreaseRangeByOne() {
        // Same rules as increaseRangeByOne but subtracting and clamping at zero, so "0.5" becomes
        // -0.5 and then "0.0".
        String value = rangeEdit.getText().toString();
        double num;
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        if (isValidNumber(value)) {
            num = Double.parseDouble(value);
            num = new BigDecimal(String.valueOf(num)).subtract(new BigDecimal(String.valueOf(1))).doubleValue();
            num = (num <= 0) ? 0 : num;
            rangeEdit.setText(String.valueOf(num));
        } else {
            rangeEdit.setText("0");
        }
    }

    /**
     * 灰度率增加方法,最大值为100
     */
    private void increaseRangeByTen() {
        // Integer.parseInt needs whole-number text, even though isValidNumber also accepts forms
        // like "1.5". For example, "95" plus 10 is 105, which is clamped to "100".
        String value = rangeEdit.getText().toString();
        int num = 0;
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        if (isValidNumber(value)) {
            num = Integer.parseInt(value);
            num += 10;
            num = (num < 100) ? num : 100;
            rangeEdit.setText(String.valueOf(num));
        } else {
            rangeEdit.setText("0");
        }
    }

    /**
     * 灰点率减少方法,最小值0
     */
    private void decreaseRangeByTen() {
        // For example, "5" minus 10 is -5, which is clamped to "0"; empty text starts from "0".
        String value = rangeEdit.getText().toString();
        int num = 0;
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        if (isValidNumber(value)) {
            num = Integer.parseInt(value);
            num -= 10;
            num = (num <= 0) ? 0 : num;
            rangeEdit.setText(String.valueOf(num));
        } else {
            rangeEdit.setText("0");
        }
    }

    /**
     * 拜访总数范围保存
     */
    private void saveVisitRange() {
        // Only non-empty numeric text is saved: "12000" is stored as "9999" while "resultRange"
        // still returns "12000", and 10000 itself is stored unchanged. Non-numeric text leaves the
        // preference untouched and returns "0".
        if (!TextUtils.isEmpty(rangeEdit.getText().toString()) && TimeUtils.isNumeric(rangeEdit.getText().toString())) {
            if (Double.parseDouble(rangeEdit.getText().toString()) > 10000) {
                PreferenceHelper.getInstance(context).putValue("visitRange", "9999");
            } else {
                PreferenceHelper.getInstance(context).putValue("visitRange", rangeEdit.getText().toString());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("resultRange", TimeUtils.isNumeric(rangeEdit.getText().toString()) ? rangeEdit.getText()
                .toString() : "0");
        setResult(2011, intent);
        finish();
    }

    /**
     * 灰度率范围保存
     */
    private void saveWaringRange() {
        // For example, "150" is stored as "100", "05" as "0" and "40" as "40". The returned
        // "resultRange" is always the raw text when numeric.
        if (!TextUtils.isEmpty(rangeEdit.getText().toString()) && TimeUtils.isNumeric(rangeEdit.getText().toString())) {
            if (Integer.parseInt(rangeEdit.getText().toString()) > 100) {
                PreferenceHelper.getInstance(context).putValue("waringRange", "100");
            } else if(rangeEdit.getText().toString().startsWith("0")){
                PreferenceHelper.getInstance(context).putValue("waringRange", "0");
            }else {
                PreferenceHelper.getInstance(context).putValue("waringRange", rangeEdit.getText().toString());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("resultRange", TimeUtils.isNumeric(rangeEdit.getText().toString()) ? rangeEdit.getText()
                .toString() : "0");
        setResult(2011, intent);
        finish();
    }

    /**
     * Accepts an optional sign followed by digits with an optional fraction, or a fraction alone.
     * "-3", "+4.5" and ".5" match, while "1." and "abc" do not.
     */
    private boolean isValidNumber(String value) {
        return value
                .matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }

}
