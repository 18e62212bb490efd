/*
 * Constructor takes a context and a handler but keeps neither.
 */
package com.talnodex.customer;

import android.content.Context;
import android.os.Handler;

public class StartupHandlerStub {
    public StartupHandlerStub(Context context, Handler handler) {

    }
}
