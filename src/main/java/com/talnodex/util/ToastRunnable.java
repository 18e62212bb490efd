/*
 * Shows the stored text in a short toast each time it runs, using the stored activity as the
 * context.
 */
package com.talnodex.util;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Activity activity;
    final String content;

    ToastRunnable(Activity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }
}
