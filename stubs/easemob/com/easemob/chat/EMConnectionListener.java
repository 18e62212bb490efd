// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
