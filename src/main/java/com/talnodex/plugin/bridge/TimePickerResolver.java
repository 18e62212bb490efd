/*
 * Asynchronous resolver that opens a 24-hour time picker. The picker is seeded from the caller's
 * value, parsed with the caller's pattern, or else from the current time. TimeSetListener later
 * formats the chosen time with the same formatter and resolves the call. A parse failure or a
 * cancelled dialog rejects it instead. handle must set formatter and dialog first, since the
 * listener reads both.
 */
package com.talnodex.plugin.bridge;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.talnodex.plugin.bridge.params.DatePickerParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

class TimePickerResolver extends JsResolver<DatePickerParams> {
    final TimePickerResolverFactory factory;
    TimePickerDialog dialog;
    SimpleDateFormat formatter;

    TimePickerResolver(TimePickerResolverFactory f, boolean sync){
        super(sync);
        factory = f;
    }
    @Override
    protected JSONObject handle(DatePickerParams params) {
        // Shared with TimeSetListener, so the result uses the same pattern as the input.
        formatter = new SimpleDateFormat(params.getFormat());
        Date date = new Date();
        // Fields missing from the pattern take SimpleDateFormat's defaults; afterwards only hour
        // and minute change.
        if(!TextUtils.isEmpty(params.getValue())){
            try {
                if(!TextUtils.isEmpty(params.getValue())) {
                    date = formatter.parse(params.getValue());
                }
            } catch (ParseException e) {
                e.printStackTrace();
                reject("ERROR_BAD_ARGUMENT");
                return null;
            }
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(date);
        TimePickerDialog.OnTimeSetListener listener =  new TimeSetListener(this, calendar);
        // The final true selects 24-hour mode, matching the HOUR_OF_DAY value passed in.
        dialog = new TimePickerDialog(factory.owner.activity, TimePickerDialog.THEME_HOLO_LIGHT,
                listener,  calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                reject("ERROR_USER_CANCELLED");
            }
        });
        dialog.show();
        // Null: the answer is delivered later through resolve or reject.
        return null;
    }
}
