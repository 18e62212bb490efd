/*
 * Asynchronous resolver that shows a date picker for a JavaScript call. It parses the incoming
 * value with the caller's pattern to seed the dialog, then returns at once without an answer.
 * DatePickerListener later resolves the call with the chosen date. A parse failure or a cancelled
 * dialog rejects it instead. handle must set formatter and dialog before the listener runs,
 * because the listener reads both.
 */
package com.talnodex.plugin.bridge;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.talnodex.plugin.bridge.params.DatePickerParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

class DatePickerResolver extends JsResolver<DatePickerParams> {
    final DatePickerResolverFactory factory;
    DatePickerDialog dialog;
    SimpleDateFormat formatter;

    DatePickerResolver(DatePickerResolverFactory f, boolean sync){
        super(sync);
        factory = f;
    }

    @Override
    protected JSONObject handle(DatePickerParams params) {
    	// Kept in a field so the listener formats the result with the same pattern.
    	formatter = new SimpleDateFormat(params.getFormat());
        Date date = new Date();
        // An empty or missing value leaves the dialog on the current date.
        if(!TextUtils.isEmpty(params.getValue())){
            try {
                if(!TextUtils.isEmpty(params.getValue())) {
                    date = formatter.parse(params.getValue());
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // Because this resolver is asynchronous, reject reports the error to the bridge
                // immediately.
                reject("ERROR_BAD_ARGUMENT");
                return null;
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DatePickerDialog.OnDateSetListener listener = new DatePickerListener(this, calendar);
        dialog = new DatePickerDialog(factory.owner.activity,
                DatePickerDialog.THEME_HOLO_LIGHT, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 不可点击外部区域消出
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                reject("ERROR_USER_CANCELLED");
            }
        });
        dialog.show();
        // Null on purpose: the answer is sent later through resolve or reject.
        return null;
    }
}
