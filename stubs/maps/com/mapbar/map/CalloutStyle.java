// Stand-in for Mapbar's CalloutStyle (not served): how an annotation's callout bubble looks.
package com.mapbar.map;

public class CalloutStyle {
    public Vector2D anchor = new Vector2D(0.5f, 0f);
    public int leftIcon;
    public int rightIcon;
    public int titleSize = 16;
    public int titleColor = 0xff000000;
    public int titleColorHighlighted = 0xff000000;
    public int subtitleSize = 14;
    public int subtitleColor = 0xff808080;
}
