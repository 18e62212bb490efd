/*
 * Reacts to message 0 by closing the owning CountdownDialog and stopping its timer once the
 * countdown has run out.
 */
package com.talnodex.widget;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
    final CountdownDialog dialog;

    DialogHandler(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // A negative count is clamped to 0, while a positive count leaves the dialog and
                // timer running.
                if (dialog.countdown <= 0) {
                    dialog.countdown = 0;
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    dialog.timer.cancel();
                }
                break;
        }
    }
}
