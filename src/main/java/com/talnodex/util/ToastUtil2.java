package com.talnodex.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil2 {

    /**
     * 在屏幕中央显示文字提示信息
     */
    public static void showCenteredToast(Activity act, String text){
        Toast toast = Toast.makeText(act, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
