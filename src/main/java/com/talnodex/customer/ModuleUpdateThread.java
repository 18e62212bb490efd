/*
 * Stores downloaded module content for a code and module ID through WorkHistoryLoader.saveDetail
 * on its own thread. It is started by updateModule after a successful request and sends no message
 * itself.
 */
package com.talnodex.customer;

class ModuleUpdateThread extends Thread {
    final DynamicDataManager helper;
    final String content;
    final String code;
    final String moduleId;

    ModuleUpdateThread(DynamicDataManager manager, String content, String code, String moduleId) {
        helper = manager;
        this.content = content;
        this.code = code;
        this.moduleId = moduleId;
    }

    public void run() {
        (new WorkHistoryLoader(helper.context, helper.handler)).saveDetail(content, code, moduleId);
    }
}
