// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
