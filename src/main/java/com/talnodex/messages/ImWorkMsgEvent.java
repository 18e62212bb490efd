/*
 * Defines read-only event payloads for global notification messages: the newest message, a loaded
 * message list with a result code, and the outcome of clearing the message database. The three
 * constants are the result codes declared next to these payloads' int result fields.
 */
package com.talnodex.messages;

import com.talnodex.dao.IMWorkNewMsg;

import java.util.List;

/**
 * 全局通知消息相关事件
 */
public class ImWorkMsgEvent {

    public static final int EVENT_RESULT_FAIL = -1;
    public static final int EVENT_RESULT_SUCCESS = 0;
    public static final int EVENT_RESULT_NO_MORE = 1;

    public static class NewMsgCount {

        private IMWorkNewMsg lastMsg;

        public NewMsgCount(IMWorkNewMsg lastMsg) {
            this.lastMsg = lastMsg;
        }

        public IMWorkNewMsg getLastMsg() {
            return lastMsg;
        }
    }

    public static class GetMsgs {
        private int result;
        /**
         * Keeps the caller's list reference as given, without copying it, so later changes to that
         * list show through getData.
         */
        private List<IMWorkNewMsg> data;

        public GetMsgs(int result, List<IMWorkNewMsg> data) {
            this.result = result;
            this.data = data;
        }

        public int getResult() {
            return result;
        }

        public List<IMWorkNewMsg> getData() {
            return data;
        }
    }

    /**
     * 清空消息数据库完成
     */
    public static class ClearDb {
        private int result;

        public ClearDb(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }
    }
}
