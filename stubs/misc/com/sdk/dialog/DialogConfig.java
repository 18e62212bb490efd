// Stand-in for the card-scan SDK's DialogConfig (not served): the settings of the SDK's dialogs.
package com.sdk.dialog;

public class DialogConfig {
    private String title;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
