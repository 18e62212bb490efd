// Stand-in for Alipay's PayTask (not served): no payment service is present, so every pay call answers failed (unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers in the service's result form with status 4000 (payment failed); nothing is paid. */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={no payment service is present};result={}";
    }
}
