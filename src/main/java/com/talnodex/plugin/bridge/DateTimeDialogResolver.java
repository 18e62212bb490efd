/*
 * Asynchronous resolver that inflates a layout holding a date picker and a time picker, seeded
 * from the caller's value parsed with the caller's pattern. handle returns at once without an
 * answer. DateTimeConfirmListener resolves the call when the positive button is pressed. The
 * dialog is not cancelable, and the builder adds only a positive button, so confirming is the only
 * way to complete the call.
 */
package com.talnodex.plugin.bridge;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.talnodex.management.R;
import com.talnodex.plugin.bridge.params.DatePickerParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

class DateTimeDialogResolver extends JsResolver<DatePickerParams> {

    private AlertDialog dialog;
    final DateTimeDialogResolverFactory factory;
    SimpleDateFormat formatter;

    DateTimeDialogResolver(DateTimeDialogResolverFactory f, boolean sync){
        super(sync);
        factory = f;
    }

    @Override
    protected JSONObject handle(DatePickerParams params) {
        // Shared with the confirm listener, so the output uses the same pattern as the input.
        formatter = new SimpleDateFormat(params.getFormat());
        Date date = new Date();
        // With no value, both pickers start at the current date and time.
        if(!TextUtils.isEmpty(params.getValue())){
            try {
                date = formatter.parse(params.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
                reject("ERROR_BAD_ARGUMENT");
                return null;
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        LinearLayout view = (LinearLayout) (factory.owner.activity.getLayoutInflater().inflate(R.layout.common_datetime, null));
        DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker);
        TimePicker tp = (TimePicker) view.findViewById(R.id.timepicker);

        // Stops the pickers' inner views from taking focus, so their values cannot be typed in.
        dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        tp.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        // Passes no change listener: the pickers are read only when the user confirms.
        dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        tp.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        tp.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // 24-hour display, matching the HOUR_OF_DAY value set above.
        tp.setIs24HourView(true);

        dialog = new AlertDialog.Builder(factory.owner.activity)
                .setTitle("请选择")
                .setView(view)
                .setPositiveButton("确定",  new DateTimeConfirmListener(this, calendar, dp, tp))
                .setCancelable(false)
                .show();
        // Null: the result arrives later through putResult in the confirm listener.
        return null;
    }
}
