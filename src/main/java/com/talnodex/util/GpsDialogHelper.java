/*
 * Prompts the user to turn on GPS unless DensityUtil.isGpsEnabled reports it on and fine-location
 * permission is granted. Otherwise a DialogHelper confirm dialog is shown, with a
 * ConfirmDialogListener bound to that helper.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.talnodex.exreport.widget.ConfirmDialogListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

import java.util.Objects;

public class GpsDialogHelper {

    public static void showGpsClosedDialog(Activity ownerActivity) {
        // If either condition fails, GPS off or permission missing, the dialog is shown.
        if (DensityUtil.isGpsEnabled(ownerActivity) && ContextCompat.checkSelfPermission(ownerActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        DialogHelper dialogHelper = DialogHelper.getInstance(ownerActivity);
        dialogHelper.showDialog(R.drawable.gps_open_ask, "GPS已关闭", "打开GPS提升定位准确度，让工\n作更有效。现在开启？", "现在开启", new ConfirmDialogListener(Objects.requireNonNull(dialogHelper)));
    }
}
