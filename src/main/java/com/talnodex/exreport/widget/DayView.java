/*
 * Draws one day cell of a calendar grid and turns touches and Center/Enter keys into a call to its
 * DayClickListener. setDayInfo stores the cell's date and flags and decides whether the day is
 * disabled. onDraw then paints a background chosen from those flags and the pressed/focused state,
 * and centres the day number over it. The pressed flag set in onTouchEvent feeds isActive, so a
 * touch at once redraws the cell with the active background and plays a short fade before the
 * click fires on release. One Paint is shared by background and text drawing.
 */
package com.talnodex.exreport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.talnodex.management.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DayView extends View
{
    /**
     * Length in milliseconds of the fade in playClickAnimation. Because it is static and mutable,
     * changing it affects every cell.
     */
    public static int         animationDuration = 100;
    private DayClickListener  itemClickListener = null;
    private Paint             paint             = new Paint();
    private RectF             bounds            = new RectF();
    private String            dayText           = "";
    private int               year              = 0;
    /**
     * Zero-based, like Calendar.MONTH; setDayInfo adds one only when it builds the date string.
     */
    private int               month             = 0;
    private int               day               = 0;
    private boolean           selected          = false;
    private boolean           inMonth           = false;
    private boolean           marked            = false;
    /**
     * Set on touch down and cleared on up or cancel; together with focus it makes the cell active.
     */
    private boolean           pressed           = false;
    private boolean           holiday           = false;
    private boolean           today             = false;
    private boolean           highlighted       = false;
    /**
     * Recomputed on every setDayInfo call from the distance between the cell's date and today.
     */
    private boolean           disabled          = false;

    /**
     * Focusable so D-pad navigation can reach the cell and onKeyDown receives Enter; the size is
     * given as LinearLayout parameters.
     */
    public DayView(final Context context, final int width, final int height)
    {
        super(context);
        this.setFocusable(true);
        this.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }


    public boolean isDisabled()
    {
        return disabled;
    }

    /**
     * clear() wipes the current time first, so the result is midnight of the stored day, with the
     * month still zero-based.
     */
    public Calendar getDate() 
    {
        final Calendar d = Calendar.getInstance();
        d.clear();
        d.set(Calendar.YEAR, year);
        d.set(Calendar.MONTH, month);
        d.set(Calendar.DAY_OF_MONTH, day);
        return d;
    }

    /**
     * marked and holiday are boxed and get unboxed on assignment, so they must not be null.
     * inMonth compares only the month, not the year.
     */
    public void setDayInfo(int year, int month, int day, Boolean marked, Boolean holiday, int currentMonth,
                           boolean todays, boolean highlightes)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        dayText = Integer.toString(this.day);
        inMonth = this.month == currentMonth;
        this.marked = marked;
        this.holiday = holiday;
        this.today = todays;
        highlighted = highlightes;
        disabled = false;
        
        long selectTime = 0l;
        // Builds a string with the one-based month, such as year-3-5. Parsing with
        // SimpleDateFormat ignores the pattern's digit count, so single-digit fields still parse.
        String selectedDateStr = year+"-";
        selectedDateStr += month+1;
        selectedDateStr += "-"+day;
        
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        
        // If parsing fails, selectTime stays 0, dayCount comes out far above 90, and the day is
        // disabled.
        try {
			selectTime = sdr.parse(selectedDateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        long currentTime = 0l;
        try {
			// Formatting today and parsing it back drops the time of day, so both values are local
			// midnights.
			currentTime = sdr.parse(sdr.format(new Date())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        // 早于今天超过 90 天或晚于今天的日期不可用
        int aDay = 24*60*60*1000;
        // aDay is 86,400,000 ms. A date 91 days back gives 91 and is disabled; today gives 0 and
        // stays enabled; tomorrow gives -1 and is disabled.
        int dayCount = (int)((currentTime - selectTime)/aDay);
        if(dayCount>90 || dayCount<0)
        	disabled=true;
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        // Insetting by one pixel on each side leaves a thin unpainted gap between neighbouring
        // cells.
        bounds.set(0, 0, this.getWidth(), this.getHeight());
        bounds.inset(1, 1);
        drawBackground(canvas, this.isActive());
        this.drawText(canvas);
    }

    public boolean isActive() 
    {
        // drawBackground checks this only after the disabled and highlighted cases.
        return this.isFocused() || pressed;
    }

    private void drawBackground(final Canvas canvas, final boolean active)
    {
    	// The branches are checked in priority order: disabled, then highlighted, then active,
    	// then normal. A disabled cell therefore never shows the pressed background.
    	if (disabled){
    		
    		paint.setColor(this.getResources().getColor(R.color.day_disable));
            canvas.drawRect(bounds, paint);
            paint.setShader(null);
    	}else if (highlighted) {
            
            // The start and end colors are equal, so the gradient paints a solid fill.
            LinearGradient gradient = new LinearGradient(0, bounds.top, 0, bounds.bottom, 0xFFE15151,
                    0xFFE15151, Shader.TileMode.CLAMP);
            if (gradient != null)
            {
                paint.setShader(gradient);
                canvas.drawRect(bounds, paint);
            }
            // The shader is cleared so later fills and text on the shared Paint use plain colors.
            paint.setShader(null);
        }
        else if (active) 
        {
            LinearGradient gradient = new LinearGradient(0, bounds.top, 0, bounds.bottom, 0xFFE15151,
                    0xFFE15151, Shader.TileMode.CLAMP);
            if (gradient != null)
            {
                paint.setShader(gradient);
                canvas.drawRect(bounds, paint);
            }
            paint.setShader(null);
        } else {
        	
        	 paint.setColor(this.getResources().getColor(R.color.day_normal));
             canvas.drawRect(bounds, paint);
        }
    }

    /**
     * Resets each text attribute on the shared Paint first, because drawBackground may have left a
     * color or shader on it.
     */
    public void drawText(Canvas canvas) {

        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setFakeBoldText(false);
        // Text size is in pixels, so it does not scale with screen density.
        paint.setTextSize(28);
        paint.setColor(ReloadTask.dayTextColor);
        paint.setUnderlineText(false);

        // Later assignments win: out-of-month grey, then white for highlighted, then the disabled
        // color, which overrides both.
        if (!inMonth) {
        	
            paint.setColor(this.getResources().getColor(R.color.day_disable_fontcolor));
            
        } if (marked) {
            if (holiday) {
                
            }
        } if (highlighted) {
            paint.setColor(0xFFFFFFFF);
        }
        
        if(disabled){
        	
        	if (!inMonth){
        		 paint.setColor(this.getResources().getColor(R.color.day_disable_fontcolor));
     		}else{
     			 paint.setColor(this.getResources().getColor(R.color.day_disable_fontcolor));
     		}
        	
        }

        // Horizontal centre is left edge plus half the width minus half the text width. For
        // example, left 1, width 58 and text 30 wide give 1 + 29 - 15 = 15.
        int offsetX = (int) bounds.left + ((int) bounds.width() >> 1) -
                ((int) paint.measureText(dayText) >> 1);
        // The baseline is height minus the top gap minus the font's bottom. For example, height
        // 60, text height 33 and bottom 8 give 60 - 13 - 8 = 39.
        int offsetY = (int) (this.getHeight() - ((this.getHeight() - this.getTextHeight()) / 2) - paint.getFontMetrics().bottom);
        canvas.drawText(dayText, offsetX, offsetY, paint);
        paint.setUnderlineText(false);
    }

    private int getTextHeight()
    {
        // ascent is negative, so negating it and adding descent gives the full text height.
        return (int) (-paint.ascent() + paint.descent());
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Redraws only when the value actually changes.
        if (this.selected != selected)
        {
            this.selected = selected;
            this.invalidate();
        }
    }

    public void setItemClick(DayClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void performItemClick()
    {
        if (itemClickListener != null) itemClickListener.onDayClick(this);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        boolean result = false;

        // Returning true on ACTION_DOWN is what lets the view receive the later UP or CANCEL
        // events of the same gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            pressed = true;
            this.invalidate();
            playClickAnimation(this);
            result = true;
        }

        // Clears the pressed look without firing the click.
        if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            pressed = false;
            this.invalidate();
            result = true;
        }

        // Clears the pressed state first, then fires the click callback.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            pressed = false;
            this.invalidate();
            this.performItemClick();
            result = true;
        }

        // Moves and any other action return false.
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The superclass result is returned unchanged; Center and Enter also fire the click.
        boolean result = super.onKeyDown(keyCode, event);
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))
        {
            performItemClick();
        }
        return result;
    }

    public static void playClickAnimation(View v)
    {
        // Fades from half to full opacity over animationDuration milliseconds, starting at once.
        final AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
        alpha.setDuration(animationDuration);
        alpha.startNow();
        v.startAnimation(alpha);
    }
}
