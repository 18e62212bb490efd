/*
 * Handler holding the work fragment; with no override, plain messages do nothing.
 */
package com.talnodex.fragment;

import android.os.Handler;

class MyWorkHandler extends Handler {
    final MyWorkFragment fragment;

    MyWorkHandler(MyWorkFragment fragment) {
        this.fragment = fragment;
    }
}
