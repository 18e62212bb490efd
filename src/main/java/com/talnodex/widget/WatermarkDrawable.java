/*
 * Drawable that can fill its bounds with a solid color and, when the global watermark setting is
 * on, tiles two texts across a tilted grid: the app name and a line built from the signed-in
 * account. draw rotates the canvas about its center, steps rows and columns past the edges, and
 * swaps which text comes first every four rows.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.PreferenceHelper;

public class WatermarkDrawable extends Drawable
{
    private static final String TAG = WatermarkDrawable.class.getSimpleName();

    /**
     * Computed once at class load from the application instance, so that instance must exist
     * before this class is first used; e.g. density 3 gives 360 px.
     */
    private static final int cellWidth = dpToPx(SOSApplication.getInstance(), 120);
    private static final int textSize = dpToPx(SOSApplication.getInstance(), 13);
    // 水印旋转角度
    private final int angle = -12;

    private static final String defaultText = SOSApplication.getAppContext().getResources().getString(R.string.app_name);

    private int backgroundColor;
    private Paint textPaint;
    private Paint backgroundPaint;

    private boolean showBackground = true;
    private boolean showWatermark = true;

    private String primaryText = defaultText;
    /**
     * Built on each construction, which reads the preferences and the user database.
     */
    private String secondaryText = buildWatermarkText();

    public WatermarkDrawable()
    {
        // Color 0 means no background fill.
        this(0);
    }

    public WatermarkDrawable(final int backgroundColor)
    {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextColor(0xffECECEC);

        setBackgroundColor(backgroundColor);
    }

    private String buildWatermarkText()
    {
        final SOSApplication app = SOSApplication.getInstance();

        final String account = PreferenceHelper.getCurrentAccountFromContext(app);
        // Falls back to the app name when there is no account, the account is shorter than four
        // characters, no user is stored for it, or the user has no name.
        if (TextUtils.isEmpty(account))
        {
            return defaultText;
        }

        if (account.length() < 4)
        {
            return defaultText;
        }

        final UserInfoDbDao infoDbDao = new UserInfoDbDao(app);
        final UserInfo userInfo = infoDbDao.findUserByAccount(account);
        if (userInfo == null)
        {
            return defaultText;
        }

        String empName = userInfo.getEmpName();
        if (TextUtils.isEmpty(empName))
        {
            return defaultText;
        }

        // Otherwise the name is joined to the account's last four characters, e.g. account
        // 'ab12345' gives the name followed by '2345'.
        return empName + account.substring(account.length() - 4);
    }

    private static int dpToPx(final Context context, final float dp)
    {
        // Rounds to the nearest pixel: density 2.75 and 13 dp give 35.75 + 0.5, which is cast to
        // 36.
        return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public void setBackgroundColor(final int color)
    {
        this.backgroundColor = color;

        // A zero color drops the paint, and draw then skips the fill.
        if (backgroundColor != 0)
        {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
        }
        else
        {
            backgroundPaint = null;
        }
    }

    public void setTextColor(final int color)
    {
        textPaint.setColor(color);
    }

    @Override
    public void draw(final Canvas canvas)
    {
        if (!this.isVisible())
        {
            return;
        }

        if (backgroundColor != 0 && showBackground)
        {
            canvas.drawRect(getBounds(), backgroundPaint);
        }

        // Stops after the background if the app-wide switch or this instance's flag is off, or if
        // both texts are empty.
        if (!ConfigConstant.isWatermark() || !showWatermark || (TextUtils.isEmpty(primaryText) && TextUtils.isEmpty(secondaryText)))
        {
            return;
        }
        canvas.save();
        // The restore at the end undoes this rotation, so the canvas is handed back unchanged.
        canvas.rotate(angle, getBounds().centerX(), getBounds().centerY());
        int increaseCellHeight = 0;
        int row = 0;
        // 每四行交换一次两段文字的顺序
        boolean text = true;
        // Rows start one cell above the bounds and end one cell below, so the tilted grid still
        // covers the corners; each row moves down by cellWidth / 2.5, e.g. 144 px for 360 px
        // cells.
        for (int height = -cellWidth; height < getBounds().height() + cellWidth; height = (int)(height + cellWidth / 2.5))
        {
            // Every fourth row the text order flips and the sideways shift restarts at zero.
            if (row > 0 && row % 4 == 0)
            {
                text = !text;
                increaseCellHeight = 0;
            }
            // Each two-cell step draws a pair: the first text at x and the second text one cell to
            // its right.
            for (int width = -cellWidth; width <= getBounds().width() + cellWidth; width += cellWidth * 2)
            {
                final int x = width + increaseCellHeight;
                final String primary = text ? primaryText : secondaryText;
                final String secondary = text ? secondaryText : primaryText;
                if (!TextUtils.isEmpty(primary))
                {
                    canvas.drawText(primary, x, height, textPaint);
                }
                if (!TextUtils.isEmpty(secondary))
                {
                    canvas.drawText(secondary, x + cellWidth, height, textPaint);
                }
            }

            ++row;
            // Each row shifts right by a quarter cell, e.g. 90 px for 360 px cells, which staggers
            // the pairs diagonally.
            increaseCellHeight += cellWidth / 4;
        }
        canvas.restore();
    }

    /**
     * Alpha and color filter requests are ignored; drawing uses the paints' own colors.
     */
    @Override
    public void setAlpha(final int alpha)
    {
    }

    @Override
    public void setColorFilter(final ColorFilter cf)
    {
    }

    @Override
    public int getOpacity()
    {
        return 0;
    }
}
