/*
 * Loads stored detail XML for a code and module through WorkHistoryLoader on its own thread, then
 * sends it to the manager's handler as message code 0x100020, the reply to loadModuleContent.
 */
package com.talnodex.customer;

import android.os.Message;

class ModuleFetchThread extends Thread {
    final DynamicDataManager helper;
    final String code;
    final String moduleId;

    ModuleFetchThread(DynamicDataManager manager, String code, String moduleId) {
        helper = manager;
        this.code = code;
        this.moduleId = moduleId;
    }

    public void run() {
        WorkHistoryLoader loader = new WorkHistoryLoader(helper.context, helper.handler);
        android.os.Message msg = helper.handler.obtainMessage();
        msg.what = 0x100020;
        msg.obj = loader.getDetailXml(code, moduleId);
        helper.handler.sendMessage(msg);
    }
}
