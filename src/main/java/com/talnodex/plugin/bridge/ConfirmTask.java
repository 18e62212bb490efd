/*
 * Shows a two-button confirm dialog and answers with the pressed button's index through putResult.
 * The shared calendar config is set not cancelable while the dialog is up and set back to
 * cancelable when either button is pressed.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.exreport.widget.CalendarConfig;
import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.plugin.bridge.params.ConfirmDialogParams;

import org.json.JSONObject;

class ConfirmTask extends JsResolver<ConfirmDialogParams> {
    final ConfirmHandler handler;

    ConfirmTask(ConfirmHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }

    /**
     * Both buttons end here: the first label sends index 0 and the second sends 1, so pressing the
     * second button sends buttonIndex 1.
     */
    private void selectButton(final int index) {
        putResult("buttonIndex", index);
        CalendarConfig.getInstance().setCancelable(true);
    }

    @Override
    protected JSONObject handle(ConfirmDialogParams arg) {
        // Exactly two labels are needed. One label or three labels reject the call before anything
        // is shown.
        if (arg.getButtonLabels().length != 2) {
            reject("ERROR_BAD_ARGUMENT");
        } else {
            CalendarConfig.getInstance().setCancelable(false);

            DialogHelper.getInstance(handler.plugin.activity).showConfirm(arg.getTitle(),
                    arg.getMessage(),
                    arg.getButtonLabels()[0],
                    new DialogButtonListener() {
                        @Override
                        public void onDialogBottonButtonClick() {
                            selectButton(0);
                        }
                    },
                    arg.getButtonLabels()[1],
                    new DialogButtonListener() {
                        @Override
                        public void onDialogBottonButtonClick() {
                            selectButton(1);
                        }
                    });
        }
        return null;
    }
}
