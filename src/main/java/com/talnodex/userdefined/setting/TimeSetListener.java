/*
 * Turns a time-picker choice into a zero-padded "HH:mm" string and posts it to NoDisturbMode's
 * handler under the code given at construction. It then dismisses the picker. NoDisturbHandler
 * reads code 1 as the start time and code 2 as the end time.
 */
package com.talnodex.userdefined.setting;

import android.app.TimePickerDialog;
import android.os.Message;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final NoDisturbMode mode;
    final int messageWhat;

    TimeSetListener(NoDisturbMode noDisturbMode, int messageWhat) {
        this.mode = noDisturbMode;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        String temp = String.valueOf(hour);
        String result = temp;
        // For example, hour 7 and minute 5 give "07:05", and hour 23 and minute 30 give "23:30".
        if (hour < 10) {// 小时是否小于10
            result = "0" + temp;
        }
        temp = String.valueOf(minute);
        if (minute < 10) {// 分钟是否小于10
            temp = "0" + temp;
        }
        result = result + ":" + temp;
        Message message = mode.handler.obtainMessage();
        message.what = messageWhat;
        message.obj = result;
        mode.handler.sendMessage(message);
        mode.timePicker.dismiss();
    }
}
