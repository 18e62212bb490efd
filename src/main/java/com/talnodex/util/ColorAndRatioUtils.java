/*
 * String-in, string-out arithmetic helpers for display, plus a color palette generator. Numeric
 * input goes through the parse*OrZero helpers, which turn unparseable text into 0, and a zero
 * operand makes the ratio methods return "0" without dividing. Methods that format with
 * NumberFormat use the default locale, so separators depend on the device. divideRounded and
 * clampedRatio use String.valueOf instead.
 */
package com.talnodex.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Arrays;

/**
 * 拾色、比值相关工具
 */
public class ColorAndRatioUtils {

    /**
     * HSV triples of {hue in degrees, saturation 0-1, value 0-1}. Their order in colorPalette
     * fixes the first six colors, and as shared static arrays they must be copied before any
     * change.
     */
    private static final float[] hsvRed = {10f, 0.7f, 0.99f};
    private static final float[] hsvBlue = {235f, 0.31f, 0.85f};
    private static final float[] hsvPurple = {196f, 0.7f, 1f};
    private static final float[] hsvOrange = {47f, 1f, 0.97f};
    private static final float[] hsvCyan = {204f, 0.76f, 0.86f};
    private static final float[] hsvGreen = {100f, 0.6f, 0.78f};

    /** number1 - number2 */
    public static String subtract(String number1, String number2) {
        // Unparseable input counts as 0, so ("10", "x") gives "10".
        return String.valueOf(parseIntOrZero(number1) - parseIntOrZero(number2));
    }

    /** 比值，保留1位小数 */
    public static String percent(int numerator, int denominator) {
        String percent = "0";
        // A zero on either side returns "0". The result is a plain fraction, not multiplied by
        // 100: (1, 3) gives "0.3".
        if (numerator != 0 && denominator != 0) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(1);
            float ratio = (1f * numerator) / ((1f * denominator) * 1f);
            percent = numberFormat.format(ratio);
        }
        return percent;
    }

    /** 相除 保留2位 */
    public static String divide(String target, String base) {
        int targetNum = parseIntOrZero(target);
        int baseNum = parseIntOrZero(base);
        String divide = "0";
        // (7, 2) gives "3.5" and (2, 3) gives "0.67". A zero or unparseable operand gives "0".
        if (baseNum != 0 && targetNum != 0) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            float ratio = (1f * targetNum) / (baseNum * 1f);
            divide = numberFormat.format(ratio);
        }
        return divide;
    }

    /** number1 / (number2 * number3) 保留2位 */
    public static String divideThree(String number1, String number2, String number3) {
        int num1 = parseIntOrZero(number1);
        int num2 = parseIntOrZero(number2);
        int num3 = parseIntOrZero(number3);
        String divideThree = "0";
        // ("10", "2", "3") gives 10 / 6, which is "1.67".
        if (num2 != 0 && num1 != 0 && num3 != 0) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            float ratio = (1f * num1) / (num2 * 1f * num3 * 1f);
            divideThree = numberFormat.format(ratio);
        }
        return divideThree;
    }

    /** 比值，最大为1 */
    public static String clampedRatio(String ratio) {
        float ratioFloat = parseFloatOrZero(ratio);
        // Only the upper end is clamped: "1.5" gives "1.0", "-2" gives "-2.0", and unparseable
        // text gives "0.0".
        float result = ratioFloat > 1 ? 1 : ratioFloat;
        return String.valueOf(result);
    }

    /** 格式化为百分比 保留2位小数 */
    public static String formatPercent(float ratio) {
        // The percent instance multiplies by 100, so 0.1234 gives "12.34%" in an English locale.
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(ratio);
    }

    public static int parseIntOrZero(String value) {
        int ratioInt = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null too, so null also yields 0.
            ratioInt = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ratioInt;
    }

    public static float parseFloatOrZero(String value) {
        float ratioFloat = 0f;
        try {
            // Only NumberFormatException is caught, and Float.valueOf throws NullPointerException
            // for null, so the argument must be non-null.
            ratioFloat = Float.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ratioFloat;
    }

    public static double parseDoubleOrZero(String value) {
        double ratioDouble = 0f;
        try {
            // As with parseFloatOrZero, the argument must be non-null, because Double.valueOf
            // throws NullPointerException for null.
            ratioDouble = Double.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ratioDouble;
    }

    public static int ratioInt(float knowledge, float target) {
        // Truncates toward zero, so (1, 3) gives 33. A zero target makes the float division
        // infinite or NaN, which the int cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or
        // 0.
        return (int) (knowledge / target * 100);
    }

    /**
     * 填充colorInt
     * @param count 需要的颜色数
     * @return 前6种为基础色，其后6种降低明度，再后6种降低饱和度，之后循环基础色
     */
    public static int[] colorPalette(int count) {
        // A negative count throws NegativeArraySizeException, and 0 returns an empty array.
        int[] colorInts = new int[count];
        float[][] origin = new float[][]{
                hsvRed, hsvBlue, hsvPurple, hsvOrange, hsvCyan, hsvGreen,
        };

        for (int i = 0; i < count; i++) {
            if (i < 6) {//色相变化
                colorInts[i] = Color.HSVToColor(origin[i]);
            } else if (i < 12) {//明度变化
                int index = i - 6;
                // The copy keeps the shared base arrays unchanged for later calls. For example,
                // index 7 is blue with value 0.85 - 0.2 = 0.65.
                float[] values = Arrays.copyOf(origin[index], origin[index].length);
                values[2] -= 0.2f;
                colorInts[i] = Color.HSVToColor(values);
            } else if (i < 18) {//饱和变化
                int index = i - 12;
                float[] values = Arrays.copyOf(origin[index], origin[index].length);
                values[1] -= 0.2f;
                colorInts[i] = Color.HSVToColor(values);
            } else {
                // From index 18 on, the base colors repeat: index 18 is red and 23 is green.
                colorInts[i] = Color.HSVToColor(origin[i % origin.length]);
            }
        }

        return colorInts;
    }

    /** ---> 0 */
    public static String dashToZero(String value) {
        // Three dashes become "0". Null or empty becomes "--" through emptyToDash, and other text
        // is returned as is.
        return "---".equals(value) ? "0" : emptyToDash(value);
    }


    public static String divideRounded(String val1, String val2) {
        float e1 = 0;
        float e2 = 0;
        String sr = "0.0";
        // A null operand counts as 0, while a zero divisor or unparseable text returns "0.0". For
        // 2 / 3 = 0.667, times 10 rounds to 7, which gives "0.7".
        try {
            if (val1 != null) {
                e1 = Float.parseFloat(val1);
            }
            if (val2 != null) {
                e2 = Float.parseFloat(val2);
            }
            if (e2 != 0) {
                float r = e1 / e2;
                sr = String.valueOf(Math.round(r * 10) / 10f);// 保留一位小数
            }
        } catch (NumberFormatException e) {
        }
        return sr;
    }

    /** 空值返回-- */
    public static String emptyToDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

}
