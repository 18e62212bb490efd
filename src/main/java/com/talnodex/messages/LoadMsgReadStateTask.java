/*
 * Carries a single EMMessage, reachable through both the public field and the getter.
 */
package com.talnodex.messages;

import com.easemob.chat.EMMessage;

public class LoadMsgReadStateTask {
    public EMMessage message;
    public LoadMsgReadStateTask(EMMessage message){
        this.message = message;
    }
    public EMMessage getMessage(){
        return message;
    }
}
