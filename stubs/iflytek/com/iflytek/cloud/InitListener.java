// Stand-in for iFlytek's InitListener (not served): told the init result code.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
